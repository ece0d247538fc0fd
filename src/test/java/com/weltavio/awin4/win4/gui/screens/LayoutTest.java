/*
 * Shows every ScreenType in a 480x800 window, turns the window to 800x480 and back, and checks
 * each time that the background actor fills the window within 1 px and that the title has a size
 * and lies inside the window.
 */
package com.weltavio.awin4.win4.gui.screens;

import static com.weltavio.awin4.GameHarness.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.weltavio.awin4.common.gui.screen.ScreenStage;
import com.weltavio.awin4.common.theme.Theme;
import com.weltavio.awin4.win4.game.WorldState;
import org.junit.Test;

public class LayoutTest {

	@Test
	public void everyScreenLoadsAndLaysOutForTheWindowAndAgainOnResize() throws Exception {
		for (ScreenType type : ScreenType.values()) {
			ScreenStage screen = show(type, new WorldState());
			assertInWindow(type, screen, 480, 800);
			render(() -> {
				Gdx.graphics.setWindowedMode(800, 480);
				return null;
			});
			await(() -> Theme.it().isLandscape(), 3000);
			// Gives the screen time to lay out after the flag flips.
			idle(300);
			assertInWindow(type, screen, 800, 480);
			render(() -> {
				Gdx.graphics.setWindowedMode(480, 800);
				return null;
			});
			await(() -> !Theme.it().isLandscape(), 3000);
		}
	}

	private static void assertInWindow(ScreenType type, ScreenStage screen, int w, int h) throws Exception {
		Actor back = field(screen, "backActor");
		Actor title = field(screen, "titleActor");
		assertEquals(w, render(back::getWidth), 1f);
		assertEquals(h, render(back::getHeight), 1f);
		float[] b = render(() -> new float[] { title.getX(), title.getY(), title.getWidth(), title.getHeight() });
		assertTrue(type + " title has a size", b[2] > 0 && b[3] > 0);
		// Stage coordinates have their origin at the window centre, so the window spans -w/2 to
		// w/2 and -h/2 to h/2.
		assertTrue(type + " title in the window", b[0] >= -w / 2f && b[0] + b[2] <= w / 2f && b[1] >= -h / 2f && b[1] + b[3] <= h / 2f);
	}
}
