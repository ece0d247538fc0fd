/*
 * Source of a side's moves: the human player or one of two AIs.
 */
package com.weltavio.awin4.win4.input;

public enum InputType {
    PLAYER, AI1, AI2
}
