package com.weltavio.awin4.win4.gui.screens;

/**
 * Screens the game can switch between, as passed to setScreen.
 */
public enum ScreenType {

    /**
     * The splash screen for the game
     */
    WELCOME,
    /**
     * Menu, dialogs
     */
    MENU,
    /**
     * Game related
     */
    GAME,
    /**
     * High score
     */
    SCORE,
    /**
     * Help, how to, rules
     */
    HELP,
    /**
     * Promotion or whatever advertisement
     */
    ADVERT;

}
