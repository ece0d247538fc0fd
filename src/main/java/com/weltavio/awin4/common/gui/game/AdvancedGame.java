/*
 * Keeps a map from screen type to screen, so subclasses register screens with addScreen and
 * callers switch by type through setScreen. It also holds world state, a downloader and OS access
 * that subclasses assign. create must run before addScreen, because create builds the map.
 */
package com.weltavio.awin4.common.gui.game;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;
import com.weltavio.awin4.backport.downloader.Downloader;
import com.weltavio.awin4.common.gui.screen.AdvancedScreen;
import com.weltavio.awin4.common.logic.BaseWorldState;
import com.weltavio.awin4.common.osaccess.OSAccess;
import com.weltavio.awin4.win4.gui.screens.ScreenType;

import java.util.HashMap;

/**
 * Handle the screen switches and help to handle the global variables.
 */
public abstract class AdvancedGame extends Game {

	protected Downloader downloader;
	protected OSAccess osAccess;
	protected HashMap<ScreenType, AdvancedScreen> screenMap;
	protected BaseWorldState worldState;

	@Override
	public void create() {
		screenMap = new HashMap<>();
	}

	public BaseWorldState getWorldState() {
		return worldState;
	}

	public void setWorldState(BaseWorldState worldState) {
		this.worldState = worldState;
	}

	public HashMap<ScreenType, AdvancedScreen> screens() {
		return screenMap;
	}

	/**
	 * Stamps the screen with its key so it can report its own type; adding the same type again
	 * replaces the earlier screen.
	 */
	protected void addScreen(ScreenType type, AdvancedScreen screen) {
		screenMap.put(type, screen);
		screen.setId(type);
	}

	public Downloader downloader() {
		return downloader;
	}

	public OSAccess osAccessor() {
		return osAccess;
	}

	/**
	 * Types never registered are ignored, leaving the current screen active.
	 */
	public void setScreen(ScreenType type) {
		if (screenMap.containsKey(type)) {
			Screen screen = screenMap.get(type);
			setScreen(screen);
		}
	}
}
