/*
 * Ten menu phases; each one except NOP maps to a MenuStateInterface callback.
 */
package com.weltavio.awin4.win4.game;

public enum MenuStateEnum {
	NOP, INIT, INPUT, GO_PLAY, QUERYPLAY, GO_CONTINUE, GO_SCORE, GO_GOOGLE, GO_HELP, LEAVE
}
