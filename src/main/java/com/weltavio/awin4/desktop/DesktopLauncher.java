/*
 * Starts the game in a 480x800 desktop window with audio off, passing a DesktopOSAccess that reads
 * installed package names from a system property.
 */
package com.weltavio.awin4.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.weltavio.awin4.AWin4Game;

/**
 * Desktop start: the game in a phone-shaped portrait window.
 */
public class DesktopLauncher {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("AWin4");
		config.setWindowedMode(480, 800);
		config.disableAudio(true);
		new Lwjgl3Application(new AWin4Game(new DesktopOSAccess()), config);
	}
}
