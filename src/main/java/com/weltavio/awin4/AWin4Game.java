/*
 * Sets up and tears down the game application. create() sets the log level, restores the saved
 * WorldState, loads the theme for six screen types in the default locale, starts the content
 * Downloader, registers one screen per ScreenType and shows the welcome screen. pause() saves the
 * world state and resume() replaces the in-memory copy with a fresh load, so pause must run before
 * resume for changes to survive. dispose() releases every registered screen.
 */
package com.weltavio.awin4;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.weltavio.awin4.backport.downloader.Downloader;
import com.weltavio.awin4.common.gui.game.AdvancedGame;
import com.weltavio.awin4.common.gui.screen.AdvancedScreen;
import com.weltavio.awin4.common.osaccess.OSAccess;
import com.weltavio.awin4.common.theme.Theme;
import com.weltavio.awin4.win4.game.WorldState;
import com.weltavio.awin4.win4.gui.screens.AdvertScreen;
import com.weltavio.awin4.win4.gui.screens.HelpScreen;
import com.weltavio.awin4.win4.gui.screens.MainGameScreen;
import com.weltavio.awin4.win4.gui.screens.MenuScreen;
import com.weltavio.awin4.win4.gui.screens.ScoreScreen;
import com.weltavio.awin4.win4.gui.screens.ScreenType;
import com.weltavio.awin4.win4.gui.screens.WelcomeScreen;

import java.util.HashMap;
import java.util.Locale;

public class AWin4Game extends AdvancedGame {

    /**
     * Only stores the OSAccess on the inherited field; everything else is built later in create().
     */
    public AWin4Game(OSAccess osAccess) {
        this.osAccess = osAccess;
    }

    @Override
    public void create() {
        super.create();

        Gdx.app.setLogLevel(Config.APP_LOG_LEVEL);

        // The world state is restored and installed before any screen is constructed or shown.
        WorldState worldState = WorldState.load();
        setWorldState(worldState);

        Locale locale = Locale.getDefault();

        // Load theme
        ScreenType[] loadingList = new ScreenType[]{ScreenType.WELCOME, ScreenType.MENU, ScreenType.GAME,
                ScreenType.HELP, ScreenType.SCORE, ScreenType.ADVERT};
        // The loading list names the same six screen types that are registered below.
        Theme.load(locale, Config.THEME_BASE_DIR, Config.DEFAULT_THEME, loadingList);

        downloader = new Downloader(Config.ADVERT_DIR, "contents.dat", Config.CONTENTS_URL, Config.VERSION);
        // Background loading is switched on before start() is called.
        downloader.setBackgroundLoading();
        downloader.start();

        AdvancedScreen screen = new WelcomeScreen(this);
        addScreen(ScreenType.WELCOME, screen);

        screen = new MainGameScreen(this);
        addScreen(ScreenType.GAME, screen);

        screen = new MenuScreen(this);
        addScreen(ScreenType.MENU, screen);

        screen = new ScoreScreen(this);
        addScreen(ScreenType.SCORE, screen);

        screen = new HelpScreen(this);
        addScreen(ScreenType.HELP, screen);

        screen = new AdvertScreen(this);
        addScreen(ScreenType.ADVERT, screen);

        // WELCOME must already be registered above for this lookup to find a screen.
        setScreen(ScreenType.WELCOME);
    }

    @Override
    public void pause() {
        super.pause();
        // The cast relies on create() and resume() having installed a WorldState.
        WorldState state = (WorldState) getWorldState();
        state.save();
    }

    @Override
    public void resume () {
        super.resume();
        // Discards the current in-memory state and reloads whatever pause() last saved.
        WorldState worldState = WorldState.load();
        setWorldState(worldState);
    }

    @Override
    public void dispose () {
        // Every screen registered in create() is disposed, and the log line is written only after
        // the loop.
        HashMap<ScreenType,AdvancedScreen> map = screens();
        for (Screen screen : map.values()) {
            screen.dispose();
        }

        Gdx.app.log(getClass().getSimpleName(), "All cleaned up.");
    }


}
