/*
 * Drives the menu screen through the shared harness by opening it over a fresh WorldState and
 * tapping its symbol buttons by array index. Each step then checks both the WorldState fields the
 * tap wrote and the checked, disabled or visible state the buttons show. The first test covers
 * player, level and start choices. The second covers Play with and without a paused game,
 * including the confirm query that guards a paused one.
 */
package com.weltavio.awin4.win4.gui.screens;

import static com.weltavio.awin4.GameHarness.*;
import static org.junit.Assert.*;

import com.weltavio.awin4.common.gui.actor.SymbolActor;
import com.weltavio.awin4.win4.game.GameStateEnum;
import com.weltavio.awin4.win4.game.WorldState;
import com.weltavio.awin4.win4.input.InputType;
import org.junit.Test;

public class MenuScreenTest {

	/**
	 * Indices into the screen's symbolActors array, so they must follow the order in which the
	 * menu builds its symbols.
	 */
	private static final int PLAY = 0, CONTINUE = 1, GO_RED = 4, HUMAN_YELLOW = 5, AI2_RED = 10,
			AI1_L3_YELLOW = 13, AI2_L1_RED = 20, QUERYPLAY = 25, QUERYCANCEL = 26;

	@Test
	public void pickedPlayersAndLevelsAreKeptAndShown() throws Exception {
		WorldState ws = new WorldState();
		SymbolActor[] symbols = field(show(ScreenType.MENU, ws), "symbolActors");
		tap(symbols[GO_RED].button());
		tap(symbols[AI1_L3_YELLOW].button());
		tap(symbols[AI2_L1_RED].button());
		// Going by the asserts below, index 0 is the yellow player and index 1 the red one, so
		// GO_RED sets startPlayer to 1.
		assertEquals(1, ws.startPlayer);
		assertEquals(InputType.AI1, ws.playerTypes[0]);
		assertEquals(3, ws.levelAi1[0]);
		assertEquals(InputType.AI2, ws.playerTypes[1]);
		assertEquals(1, ws.levelAi2[1]);
		// checked means "not selected"
		assertFalse(render(() -> symbols[AI1_L3_YELLOW].button().isChecked()));
		// The symbol one index below the picked level stays checked, that is, unselected.
		assertTrue(render(() -> symbols[AI1_L3_YELLOW - 1].button().isChecked()));
		assertTrue(render(() -> symbols[HUMAN_YELLOW].button().isChecked()));

		// Switching yellow back to a human sets PLAYER but leaves the stored AI1 level at 3.
		tap(symbols[HUMAN_YELLOW].button());
		assertEquals(InputType.PLAYER, ws.playerTypes[0]);
		assertEquals(3, ws.levelAi1[0]);
		assertFalse(render(() -> symbols[HUMAN_YELLOW].button().isChecked()));
		// Red's AI2 choice still shows as selected after yellow's change.
		assertFalse(render(() -> symbols[AI2_RED].button().isChecked()));
	}

	@Test
	public void playStartsANewGameAndAsksFirstOverAPausedOne() throws Exception {
		WorldState ws = new WorldState();
		SymbolActor[] symbols = field(show(ScreenType.MENU, ws), "symbolActors");
		// A fresh WorldState has no paused game, so Continue starts disabled.
		assertTrue(render(() -> symbols[CONTINUE].button().isDisabled()));
		tap(symbols[PLAY].button());
		await(() -> showing(ScreenType.GAME), 3000);

		show(ScreenType.MENU, ws);
		render(() -> ws.pauseState = GameStateEnum.PLAYER_INPUT);
		// Continue is polled for up to a second instead of being asserted at once.
		await(() -> !symbols[CONTINUE].button().isDisabled(), 1000);
		tap(symbols[PLAY].button());
		assertTrue(render(() -> symbols[QUERYPLAY].isVisible() && symbols[QUERYCANCEL].isVisible()));
		tap(symbols[QUERYCANCEL].button());
		assertFalse(render(() -> symbols[QUERYPLAY].isVisible()));
		assertTrue(showing(ScreenType.MENU));
		// Cancelling the query keeps the paused state and stays on the menu.
		assertEquals(GameStateEnum.PLAYER_INPUT, ws.pauseState);

		tap(symbols[PLAY].button());
		tap(symbols[QUERYPLAY].button());
		await(() -> showing(ScreenType.GAME), 3000);
		// Confirming Play drops the paused game.
		assertNull(ws.pauseState);
	}
}
