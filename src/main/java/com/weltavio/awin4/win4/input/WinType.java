/*
 * Kinds of game result: won, draw, loss and a points result.
 */
package com.weltavio.awin4.win4.input;

public enum WinType {
    WON, DRAW, LOSS, POINTS
}
