package com.weltavio.awin4.common.gui.screen;

import com.badlogic.gdx.Screen;
import com.weltavio.awin4.win4.gui.screens.ScreenType;

/**
 * Advanced screen adds a unique id and some methods.
 */
public interface AdvancedScreen extends Screen {

	/**
	 * Type under which the game registered this screen.
	 */
	ScreenType id();

	/**
	 * Set the id for this screen.
	 *
	 * @param id ID for this screen
	 */
	void setId(ScreenType id);

}
