/*
 * Eight game phases; each one except NOP has a GameStateInterface callback.
 */
package com.weltavio.awin4.win4.game;

public enum GameStateEnum {
	NOP, INIT, PLAYER_INPUT, PLAYER_MOVING, GAME_OVER, GAME_OVER_ANIM, UNDO, LEAVE
}
