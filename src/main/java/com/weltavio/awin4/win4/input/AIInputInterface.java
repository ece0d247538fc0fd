/*
 * Callback that receives the column an AI engine chose to play.
 */
package com.weltavio.awin4.win4.input;

public interface AIInputInterface {
    void receivedAIMove(int column);
}
