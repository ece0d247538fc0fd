/*
 * Opens the help screen in the harnessed game and checks three things: its label texts come from
 * the i18n_help bundle, a third quick tap on the first picture turns debug drawing on, and only a
 * leftward swipe leaves for the menu. debugOff resets the static Config.DEBUG_GUI after each test
 * so the flag cannot carry into later ones.
 */
package com.weltavio.awin4.win4.gui.screens;

import static com.weltavio.awin4.GameHarness.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.I18NBundle;
import com.weltavio.awin4.Config;
import com.weltavio.awin4.common.theme.Theme;
import com.weltavio.awin4.win4.game.WorldState;
import org.junit.After;
import org.junit.Test;

public class HelpScreenTest {

	@After
	public void debugOff() {
		Config.DEBUG_GUI = false;
	}

	private static HelpScreen open(WorldState ws) throws Exception {
		HelpScreen screen = (HelpScreen) show(ScreenType.HELP, ws);
		Table table = field(screen, "helpTable");
		// Labels are read only after the help table is visible, at most 5 s later.
		await(table::isVisible, 5000);
		return screen;
	}

	private static void assertTexts(Label[] labels, String key, Object... args) throws Exception {
		I18NBundle bundle = Theme.it().bundle("i18n_help");
		for (int i = 0; i < labels.length; i++) {
			Label label = labels[i];
			// Keys are the prefix plus the index, so symbol labels 0 to 8 match symbol0 to
			// symbol8; the text is read on the render thread.
			assertEquals(bundle.format(key + i, args), render(() -> label.getText().toString()));
		}
	}

	@Test
	public void rulesSymbolsAndCreditsComeFromTheBundle() throws Exception {
		HelpScreen screen = open(new WorldState());
		Label[] rules = field(screen, "nameLabels"), symbols = field(screen, "symbolLabels"),
				credits = field(screen, "creditLabels");
		assertEquals(3, rules.length);
		assertEquals(9, symbols.length);
		assertEquals(4, credits.length);
		assertTexts(rules, "help");
		assertTexts(symbols, "symbol");
		assertTexts(credits, "credit", Config.VERSION);
		assertTrue(render(() -> credits[0].getText().toString()).contains(Config.VERSION));
	}

	@Test
	public void threeQuickTapsOnTheFirstSymbolTurnOnTheDebugLine() throws Exception {
		Config.DEBUG_GUI = false;
		WorldState ws = new WorldState();
		// Non-zero so the triple tap can be seen to reset it.
		ws.handIntroCount = 2;
		HelpScreen screen = open(ws);
		Image[] pictures = field(screen, "miniImages");
		tap(pictures[0]);
		tap(pictures[0]);
		assertFalse(Config.DEBUG_GUI);
		assertNull(render(() -> field(screen, "debugShapeRenderer")));
		tap(pictures[0]);
		assertTrue(Config.DEBUG_GUI);
		assertEquals(0, ws.handIntroCount);
		await(() -> field(screen, "debugShapeRenderer") != null, 3000);
	}

	@Test
	public void leftSwipeLeavesToTheMenu() throws Exception {
		open(new WorldState());
		swipe(100, 700, 300, 0);
		assertTrue(showing(ScreenType.HELP));
		swipe(400, 700, -300, 0);
		await(() -> showing(ScreenType.MENU), 3000);
	}
}
