package com.weltavio.awin4.ai;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;

/**
 * Gives the AI tests a Gdx.app: the game's, if another test started it in this JVM, else one
 * headless app that stays up for the JVM, so neither replaces the other's Gdx.app.
 */
public final class TestApp {

    private TestApp() {
    }

    public static synchronized void ensure() {
        if (Gdx.app == null) {
            new HeadlessApplication(new ApplicationAdapter() {});
        }
    }
}
