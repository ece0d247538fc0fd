/*
 * Pausing on the render thread saves the WorldState, and resuming loads a new object holding the
 * saved gameCount 7, not the 0 set in between. Tapping menu symbol 2 must then end the render
 * thread within 10 s, leave the save file, and leave no live non-daemon download thread.
 */
package com.weltavio.awin4.win4.gui.screens;

import static com.weltavio.awin4.GameHarness.*;
import static org.junit.Assert.*;

import com.weltavio.awin4.Config;
import com.weltavio.awin4.common.gui.actor.SymbolActor;
import com.weltavio.awin4.win4.game.WorldState;
import org.junit.Test;

import java.io.File;

public class ExitTest {

	@Test
	public void pauseSavesResumeReadsBackAndExitEndsTheGame() throws Exception {
		WorldState ws = new WorldState();
		ws.gameCount = 7;
		SymbolActor[] symbols = field(show(ScreenType.MENU, ws), "symbolActors");
		render(() -> {
			game().pause();
			ws.gameCount = 0;
			game().resume();
			return null;
		});
		WorldState back = (WorldState) game().getWorldState();
		assertNotSame(ws, back);
		assertEquals(7, back.gameCount);

		Thread download = field(game().downloader(), "thread");
		tap(symbols[2].button());
		renderThread().join(10000);
		assertFalse(renderThread().isAlive());
		assertTrue(new File(Config.SAVE_FILE).exists());
		assertTrue("the retrying download does not keep the program up", !download.isAlive() || download.isDaemon());
	}
}
