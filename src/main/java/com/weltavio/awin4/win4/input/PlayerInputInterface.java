/*
 * Callback that receives the column a human player picked in the GUI.
 */
package com.weltavio.awin4.win4.input;

public interface PlayerInputInterface {
    void receivedGUIMove(int column);
}
