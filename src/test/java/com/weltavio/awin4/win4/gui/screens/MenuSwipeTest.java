/*
 * Checks horizontal swipes on the menu and game screens. On the menu a rightward swipe plays or
 * continues and a leftward one opens the scores. On the game screen only the leftward swipe
 * leaves, to the menu. Each case starts from humans(), whose single board piece tells a restarted
 * game from a continued one.
 */
package com.weltavio.awin4.win4.gui.screens;

import static com.weltavio.awin4.GameHarness.*;
import static org.junit.Assert.*;

import com.weltavio.awin4.win4.game.GameStateEnum;
import com.weltavio.awin4.win4.game.WorldState;
import com.weltavio.awin4.win4.input.InputType;
import org.junit.Test;

public class MenuSwipeTest {

	/** Two humans, one piece on the board. */
	private static WorldState humans() {
		WorldState ws = new WorldState();
		ws.playerTypes[0] = InputType.PLAYER;
		ws.playerTypes[1] = InputType.PLAYER;
		// One piece on the board: a size of 0 afterwards means a new game was started, and a size
		// of 1 means it went on.
		ws.board.move(3, 1);
		return ws;
	}

	@Test
	public void rightSwipeOnTheMenuPlaysOrContinues() throws Exception {
		WorldState fresh = humans();
		show(ScreenType.MENU, fresh);
		swipe(100, 400, 300, 0);
		await(() -> showing(ScreenType.GAME) && fresh.board.size() == 0, 3000);
		// gameCount goes from 0 to 1 when the swipe starts a new game.
		assertEquals("a new game", 1, fresh.gameCount);

		WorldState paused = humans();
		paused.pauseState = GameStateEnum.PLAYER_INPUT;
		paused.gameCount = 5;
		show(ScreenType.MENU, paused);
		swipe(100, 400, 300, 0);
		await(() -> showing(ScreenType.GAME), 3000);
		// The game screen runs for a while before the board is read. Both players are human, so
		// only a restart would change the single piece.
		idle(300);
		assertEquals("the paused game goes on", 1, (int) render(paused.board::size));
		// Continuing does not count as a new game.
		assertEquals(5, paused.gameCount);
	}

	@Test
	public void leftSwipeOnTheMenuShowsScoresAndOnTheGameLeaves() throws Exception {
		show(ScreenType.MENU, humans());
		swipe(400, 400, -300, 0);
		await(() -> showing(ScreenType.SCORE), 3000);

		show(ScreenType.GAME, humans());
		// A rightward swipe on the game screen keeps it showing.
		swipe(100, 150, 300, 0);
		assertTrue(showing(ScreenType.GAME));
		swipe(400, 150, -300, 0);
		await(() -> showing(ScreenType.MENU), 3000);
	}
}
