/*
 * Five score-screen phases; NOP has no callback.
 */
package com.weltavio.awin4.win4.game;

public enum ScoreStateEnum {
	NOP, INIT, INPUT, QUERY, LEAVE
}
