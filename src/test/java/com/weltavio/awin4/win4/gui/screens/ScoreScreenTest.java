/*
 * Exercises the score screen by filling WorldState.scores with distinct values, opening the screen
 * and reading back its labels, font and drawn pixels. Helpers build the state, wait for the table,
 * compare label text with a score array and sample a framebuffer colour at a point of an actor.
 * The tests check that the rows draw in alternating bands and that the trash, cancel and confirm
 * flow clears the scores in both memory and the saved state. A final test checks which swipe
 * returns to the menu.
 */
package com.weltavio.awin4.win4.gui.screens;

import static com.weltavio.awin4.GameHarness.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.ScreenUtils;
import com.weltavio.awin4.common.gui.actor.SymbolActor;
import com.weltavio.awin4.common.theme.Theme;
import com.weltavio.awin4.win4.game.WorldState;
import com.weltavio.awin4.win4.gui.actors.FontHandler;
import org.junit.Test;

public class ScoreScreenTest {

	/**
	 * The table is COLS labels wide: the picture column plus four score columns. The other
	 * constants index symbolActors.
	 */
	private static final int COLS = 5, RETURN = 0, TRASH = 1, CONFIRM = 2, CANCEL = 3;

	private static WorldState scored() {
		WorldState ws = new WorldState();
		for (int row = 0; row < ws.scores.length; row++) {
			for (int col = 0; col < 4; col++) {
				// Every cell is distinct and non-zero, for example row 2, col 3 gives 24, so a
				// cleared table of zeros cannot be mistaken for it.
				ws.scores[row][col] = 10 * row + col + 1;
			}
		}
		return ws;
	}

	private static ScoreScreen open(WorldState ws) throws Exception {
		ScoreScreen screen = (ScoreScreen) show(ScreenType.SCORE, ws);
		Table table = field(screen, "scoreTable");
		// The screen is only used once its scoreTable reports visible, waiting up to five seconds.
		await(table::isVisible, 5000);
		return screen;
	}

	/** The table's cells as shown, the score rows only, without the picture column. */
	private static void assertTableShows(ScoreScreen screen, int[][] scores) throws Exception {
		Label[] labels = field(screen, "nameLabels");
		// Only the first seven score rows are compared, although scored() fills every row of
		// scores.
		for (int row = 0; row < 7; row++) {
			for (int col = 0; col < 4; col++) {
				// Adding 1 to the row skips the header row and adding 1 to the column skips the
				// picture column: row 0, col 0 reads label 6, and row 6, col 3 reads label 39.
				Label label = labels[(row + 1) * COLS + col + 1];
				// The text is trimmed before parsing, so padding around a number is allowed.
				assertEquals(scores[row][col], Integer.parseInt(render(() -> label.getText().toString()).trim()));
			}
		}
	}

	/** The colour drawn at a point of the actor (fractions of its size), as 0xRRGGBB. */
	private static int pixel(Actor a, float fx, float fy) throws Exception {
		return render(() -> {
			// A frame of the current screen is drawn first so that the framebuffer holds what is
			// sampled.
			game().getScreen().render(Gdx.graphics.getDeltaTime());
			// The point goes from actor-local through stage to screen coordinates, whose y runs
			// downward.
			Vector2 p = a.getStage().stageToScreenCoordinates(
					a.localToStageCoordinates(new Vector2(a.getWidth() * fx, a.getHeight() * fy)));
			byte[] px = ScreenUtils.getFrameBufferPixels((int) p.x,
					Gdx.graphics.getBackBufferHeight() - 1 - (int) p.y, 1, 1, false);
			// Packs the first three bytes as red, green and blue, and drops alpha.
			return (px[0] & 255) << 16 | (px[1] & 255) << 8 | (px[2] & 255);
		});
	}

	@Test
	public void tableShowsTheScoresInTheirBands() throws Exception {
		WorldState ws = scored();
		ScoreScreen screen = open(ws);
		assertTableShows(screen, ws.scores);
		Label[] labels = field(screen, "nameLabels");
		// labels[1] is the header row's first column after the picture.
		assertEquals(Theme.it().bundle("i18n_score").get("header1"), render(() -> labels[1].getText().toString()));
		BitmapFont digits = render(() -> ((FontHandler) field(screen, "fontHandlerNormal")).font());
		// The digit font holds '7' but not 'x', so it is built from the recorded characters alone.
		assertNotNull(digits.getData().getGlyph('7'));
		assertNull("only the recorded characters", digits.getData().getGlyph('x'));

		// Rows 1 and 2 are a light and a dark band; the picture column carries its row's band
		// beside the picture, and the header's picture sits in the title band.
		Image[] pictures = field(screen, "miniImages");
		int[] band = new int[3];
		for (int row = 0; row < 3; row++) {
			// Each band colour is sampled 3% in from the left edge of the row's first label, at
			// mid height; row 0 is the header.
			band[row] = pixel(labels[row * COLS + 1], 0.03f, 0.5f);
			assertEquals("band of row " + row, band[row], pixel(pictures[row], 0.03f, 0.5f));
			// The middle of the picture differs from the band because the image itself is drawn
			// there.
			assertNotEquals("picture of row " + row, band[row], pixel(pictures[row], 0.5f, 0.5f));
		}
		assertNotEquals(band[1], band[2]);
		assertNotEquals(band[0], band[1]);
	}

	@Test
	public void trashAsksAndCancelKeepsWhileConfirmClears() throws Exception {
		WorldState ws = scored();
		// Each row is cloned so that the snapshot cannot follow later writes into ws.scores.
		int[][] before = new int[8][];
		for (int i = 0; i < 8; i++) {
			before[i] = ws.scores[i].clone();
		}
		ScoreScreen screen = open(ws);
		SymbolActor[] symbols = field(screen, "symbolActors");
		assertFalse(render(() -> symbols[CONFIRM].isVisible() || symbols[CANCEL].isVisible()));

		tap(symbols[TRASH].button());
		assertTrue(render(() -> symbols[CONFIRM].isVisible() && symbols[CANCEL].isVisible()));
		// While the query is open, Return and Trash are both disabled.
		assertTrue(render(() -> symbols[RETURN].button().isDisabled() && symbols[TRASH].button().isDisabled()));
		tap(symbols[CANCEL].button());
		assertFalse(render(() -> symbols[CONFIRM].isVisible() || symbols[CANCEL].isVisible()));
		assertFalse(render(() -> symbols[TRASH].button().isDisabled()));
		assertArrayEquals(before, ws.scores);
		assertTableShows(screen, before);
		assertTrue(showing(ScreenType.SCORE));

		tap(symbols[TRASH].button());
		tap(symbols[CONFIRM].button());
		assertFalse(render(() -> symbols[CONFIRM].isVisible()));
		assertArrayEquals(new int[8][4], ws.scores);
		assertTableShows(screen, new int[8][4]);
		// WorldState.load() reads the stored state, so the cleared scores were also saved.
		assertArrayEquals("saved", new int[8][4], render(() -> WorldState.load().scores));
	}

	@Test
	public void rightSwipeLeavesToTheMenu() throws Exception {
		open(scored());
		// A leftward swipe keeps the score screen; only a rightward one leaves.
		swipe(400, 600, -300, 0);
		assertTrue(showing(ScreenType.SCORE));
		swipe(100, 600, 300, 0);
		await(() -> showing(ScreenType.MENU), 3000);
	}
}
