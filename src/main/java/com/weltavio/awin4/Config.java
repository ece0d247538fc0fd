package com.weltavio.awin4;

import com.badlogic.gdx.Application;

public class Config {

    /**
     * Holds constants only and is never instantiated.
     */
    private Config() {
    }

    // PUBLIC PARTS OF THE CLASS

    // is google release ?
    public final static boolean  IS_GOOGLE = true;

    /**
     * Passed to the Downloader together with CONTENTS_URL.
     */
    public static final String VERSION = "V1.4 (G)";

    // ## GDX ###################################################################
    public static String  GDXVERSION = "1.11.0";

    // ## GALLERY ###############################################################
    public static final String CONTENTS_GOOGLE = "content_google.dat";
    public static final String CONTENTS_AMAZON = "content_amazon.dat";
    /**
     * Fetched by the Downloader and stored as contents.dat under ADVERT_DIR.
     * The system property awin4.contents.url replaces it.
     */
    public static final String CONTENTS_URL = System.getProperty("awin4.contents.url", "http://www.games-host.example/android/data/content_google.dat");
    public static final String ADVERT_DIR = "extra/";
    public static final boolean DEBUG_NO_LOAD_ADVERT = false;
    public static final boolean DEBUG_NO_SAVE_ADVERT = false;
    public static final float ADVERT_MIN_GAME_CNT = 10.0f;
    public static final float ADVERT_PROBABILITY = 0.12f;

    // ## GRID SIZE #############################################################
    /**
     * Engine passes BOARD_COLS to NNPlayer as the board width.
     */
    public static final int   BOARD_COLS = 7;
    public static final int   BOARD_ROWS = 6;

    // ## AI ####################################################################
    public static final boolean FORCE_DRAW_1st_MOVE = false;
    public static final String AI_BASE_DIR = "ai";
    /**
     * Minimum time in milliseconds for an AI move. Engine sleeps for the remainder, so a move
     * found in 120 ms is held another 380 ms.
     */
    public static final int AI_DELAY = 500;


    // ## LOGGER #################################################################
    public static final int   APP_LOG_LEVEL = Application.LOG_INFO;

    // ## DEBUG ##################################################################
    // extra skin for coordinates
    public static boolean DEBUG_GUI = false;
    // play forward randomly for faster testing
    public static final boolean  DEBUG_FAST_PLAY  = false;
    public static final boolean  DEBUG_ASSET_LOAD = false;
    public static final boolean  DEBUG_TABLE = false;
    public static final boolean  DEBUG_AI = false;
    public static final boolean  DEBUG_GUI_COORD = false;
    public static final boolean  DEBUG_GUI_BACK = false;

    // absolute random number seed: set 0 for totally random otherwise repeatable sequences
    public static final int RANDOM_SEED = 0;

    // ## MOVES #################################################################
    public static final boolean DO_RND_MOVES = true;
    public static final float AUTOPLAY_TIME = 3500f;
    public static final int   RND_INIT_MOVE_L1 = 4;
    public static final int   RND_INIT_MOVE_L2 = 7;
    public static final boolean DO_RND_START_MOVES = true;

    // ## SAVE ##################################################################
    public static final boolean SAVE_STATE = true;
    public static final String SAVE_FILE = "save/awin4.save";

    // ## TIMING ################################################################
    public static final float FADE_TIME = 0.00f;           // fade-time constant (0 = no fading)
    public static final float SCORE_ANIM_TIME = 50;            // time until next number gets counted
    public static final float HAND_DELAY_1 = 5000f;        // time until first hand switches on after start (in msecs)

    // ## THEMING ##############################################################
    public static final String THEME_BASE_DIR = "themes";
    /**
     * Both are passed to Theme.load. DEFAULT_THEME is the theme name under THEME_BASE_DIR.
     */
    public static final String DEFAULT_THEME = "default";

    // ## LOGIC ################################################################
    public static final boolean CATCH_BACK_IN_INTRO = false; // finish on back while in Intro otherwise skip Intro..

}
