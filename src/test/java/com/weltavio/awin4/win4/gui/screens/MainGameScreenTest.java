/*
 * Plays the game screen inside the harnessed game. state() builds a WorldState from seat types and
 * a string of column digits, and play() shows it. The helpers tap columns where the theme's piece
 * grid puts them, wait for the phase of the screen's GameState, and read board, engine and actors
 * by field name. Values that change while the game runs are read through render() on the render
 * thread.
 */
package com.weltavio.awin4.win4.gui.screens;

import static com.weltavio.awin4.GameHarness.*;
import static com.weltavio.awin4.win4.input.InputType.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.weltavio.awin4.ai.kde.KDEPlayer;
import com.weltavio.awin4.ai.nn.NNPlayer;
import com.weltavio.awin4.common.gui.actor.SymbolActor;
import com.weltavio.awin4.common.theme.Theme;
import com.weltavio.awin4.common.theme.ThemeProperty;
import com.weltavio.awin4.win4.game.GameState;
import com.weltavio.awin4.win4.game.GameStateEnum;
import com.weltavio.awin4.win4.game.Move;
import com.weltavio.awin4.win4.game.WorldState;
import com.weltavio.awin4.win4.gui.actors.PieceActor;
import com.weltavio.awin4.win4.input.InputType;
import com.weltavio.awin4.win4.input.WinType;
import org.junit.Test;

import java.util.Arrays;
import java.util.TreeSet;
import java.util.concurrent.Callable;

/**
 * The game screen driven by taps on the board's columns, with positions set up as a paused game
 * in a WorldState, the way the menu's continue resumes one.
 */
public class MainGameScreenTest {

	/** 41 moves with no four in a row; column 5 keeps the last free cell, for red. */
	private static final String DRAW41 = "02000010111141422223233334364454555666656";

	private WorldState ws;
	private MainGameScreen screen;

	/** Seats yellow (player 0) and red; the moves alternate from yellow; a position resumes at the next player's input. */
	private static WorldState state(InputType yellow, InputType red, String moves) {
		WorldState s = new WorldState();
		s.playerTypes[0] = yellow;
		s.playerTypes[1] = red;
		// Colour 1 is yellow and swapColor alternates, so "02" puts yellow in column 0 and red in
		// column 2.
		int color = 1;
		for (char c : moves.toCharArray()) {
			assertTrue(s.board.move(c - '0', color));
			color = s.board.swapColor(color);
		}
		if (!moves.isEmpty()) {
			// An even count, e.g. "34", leaves player 0 to move; an odd one leaves player 1.
			s.currentPlayer = moves.length() % 2;
			s.pauseState = GameStateEnum.PLAYER_INPUT;
		}
		return s;
	}

	private void play(WorldState s) throws Exception {
		ws = s;
		screen = (MainGameScreen) show(ScreenType.GAME, s);
	}

	private GameStateEnum phase() throws Exception {
		return ((GameState) field(screen, "gameState")).get();
	}

	private int moves() throws Exception {
		return render(() -> ws.board.size());
	}

	private void awaitPhase(GameStateEnum phase, long millis) throws Exception {
		await(() -> phase() == phase, millis);
	}

	/** Waits until the screen takes input again with n pieces on the board. */
	private void awaitInput(int n, long millis) throws Exception {
		await(() -> phase() == GameStateEnum.PLAYER_INPUT && ws.board.size() == n, millis);
	}

	/** A tap at a stage point (origin at the screen centre, y up). */
	private void tapStage(Callable<Vector2> at) throws Exception {
		// tap takes window coordinates, so the stage point is converted on the render thread.
		Vector2 p = render(() -> ((Stage) field(screen, "stage")).stageToScreenCoordinates(at.call()));
		tap((int) p.x, (int) p.y);
	}

	/** A tap on the board over column c, at its third row, as the theme's piece grid lays it out. */
	private void tapColumn(int c) throws Exception {
		tapStage(() -> {
			ThemeProperty piece = Theme.it().get("yellowPiece(game)");
			// Steps of c columns and 2 rows from the piece anchor; row 2 is the third, counting
			// from 0.
			return new Vector2(Theme.it().x(piece, null, c), Theme.it().y(piece, null, 2));
		});
	}

	private SymbolActor symbol(int i) throws Exception {
		return ((SymbolActor[]) field(screen, "symbolActors"))[i];
	}

	/** The player taps column c; returns the AI player that searched red's answer, once it is on the board. */
	private <T> T answer(int c) throws Exception {
		int n = moves();
		tapColumn(c);
		// The engine is null until red starts searching, so it is awaited before its player is
		// read.
		await(() -> field(screen, "engine") != null, 3000);
		T ai = field(render(() -> field(screen, "engine")), "player");
		// n + 2 counts the tapped piece and red's answer; colour 2 below is red.
		awaitInput(n + 2, 20000);
		Move last = new Move();
		render(() -> {
			ws.board.lastMove(last);
			return null;
		});
		assertEquals("red answered", 2, last.color);
		assertEquals("the player's turn again", 0, ws.currentPlayer);
		return ai;
	}

	/** The menu's continue button, once it is offered. */
	private void continueFromMenu() throws Exception {
		await(() -> showing(ScreenType.MENU), 3000);
		SymbolActor cont = ((SymbolActor[]) field(game().screens().get(ScreenType.MENU), "symbolActors"))[1];
		await(() -> !cont.button().isDisabled(), 3000);
		idle(100);
		tap(cont.button());
		await(() -> showing(ScreenType.GAME), 3000);
	}

	/** Both score counters (won, draw) of yellow's and red's panel. */
	private String shownScores() throws Exception {
		Actor[] fonts = field(screen, "fontActors");
		String s = "";
		for (Actor f : fonts) {
			// Each panel adds "score1 score2;", giving e.g. "000 000;000 000;" for two panels.
			s += field(f, "score1") + " " + field(f, "score2") + ";";
		}
		return s;
	}

	@Test
	public void tapDropsThePieceFullColumnAndOutsideTheBoardAreRefused() throws Exception {
		// Six pieces fill column 0, so the tap there and the one left of the board front must both
		// leave 6 moves and the phase at input.
		play(state(PLAYER, PLAYER, "000000"));
		tapColumn(0);
		Actor front = field(screen, "boardFront");
		tapStage(() -> front.localToStageCoordinates(new Vector2(-10, front.getHeight() / 2)));
		idle(300);
		assertEquals(GameStateEnum.PLAYER_INPUT, render(this::phase));
		assertEquals(6, moves());

		PieceActor piece = ((PieceActor[]) field(screen, "pieceActors"))[1];
		tapColumn(1);
		awaitPhase(GameStateEnum.PLAYER_MOVING, 1000);
		MoveToAction drop = render(() -> (MoveToAction) piece.getActions().select(a -> a instanceof MoveToAction).iterator().next());
		// The drop starts above the top row 5 and ends at row 0, the lowest cell of the empty
		// column 1.
		assertTrue("from above the board", drop.getStartY() > render(() -> piece.getThemeY(5)));
		assertEquals(render(() -> piece.getThemeY(0)), drop.getY(), 0.5f);
		awaitInput(7, 2000);
		// get(row, col): yellow, colour 1, is now at row 0 of column 1, and player 1 moves next.
		assertEquals(1, (int) render(() -> ws.board.get(0, 1)));
		assertEquals(render(() -> piece.getThemeY(0)), render(piece::getY), 0.5f);
		assertEquals(1, ws.currentPlayer);
	}

	@Test
	public void ai1AnswersAtItsLevelsDepthEasedForALosingPlayer() throws Exception {
		play(state(PLAYER, AI1, ""));
		KDEPlayer ai = answer(3);
		assertEquals("level 2 searches 4 plies", 4, ai.getLevel());
		assertEquals(0.0, (double) field(ai, "randomness"), 1e-9);

		// Changed on the render thread before the next tap, so red's next search is made with this
		// record.
		render(() -> ws.scores[1] = new int[] {1, 0, 9, 3});
		ai = answer(0);
		assertEquals("1 win in 10 against level 2 takes a ply off", 3, ai.getLevel());
		assertEquals(0.8 * 4 / 15, (double) field(ai, "randomness"), 1e-9);
	}

	@Test
	public void ai2AnswersWithTheNetworkHeuristic() throws Exception {
		play(state(PLAYER, AI2, ""));
		NNPlayer ai = answer(3);
		assertEquals("level 3 searches 5 plies", 5, ai.getLevel());
		Object heuristic = field(ai, "heuristic");
		// Both networks are loaded in the heuristic the AI2 player uses.
		assertNotNull(field(heuristic, "networkRED"));
		assertNotNull(field(heuristic, "networkBLUE"));
	}

	@Test
	public void humansTakeTurnsAndTwoAisPlayOnIntoTheNextGame() throws Exception {
		play(state(PLAYER, PLAYER, ""));
		tapColumn(3);
		awaitInput(1, 2000);
		tapColumn(3);
		awaitInput(2, 2000);
		assertEquals(2, (int) render(() -> ws.board.get(1, 3)));
		assertEquals(0, ws.currentPlayer);
		assertNull(field(screen, "engine"));

		// With AI2 as yellow and AI1 as red, 41 moves leave red, player 1, to fill the last cell,
		// which ends in a draw.
		play(state(AI2, AI1, DRAW41));
		int games = ws.gameCount;
		Actor banner = field(screen, "drawActor");
		awaitPhase(GameStateEnum.GAME_OVER, 10000);
		assertTrue("draw banner", render(banner::isVisible));
		assertEquals(1, ws.getAiScore(WinType.DRAW));
		// After the draw the two AIs start the next game on their own, counted once in gameCount,
		// within 30 s.
		await(() -> ws.gameCount == games + 1 && ws.board.size() > 0, 30000);
		assertEquals("red opens the next game", 2, ws.board.startColor());
		assertFalse(render(banner::isVisible));
	}

	@Test
	public void fourInARowColumnOrDiagonalGetStarsAndATapStartsTheNextGame() throws Exception {
		// cells are row * 10 + col. For "010101" yellow has column 0 rows 0 to 2 and the tap on 0
		// adds row 3, giving 0, 10, 20, 30.
		String[] moves = {"001122", "010101", "0112322363", "6554344303"};
		int[] tapped = {3, 0, 3, 3};
		Integer[][] cells = {{0, 1, 2, 3}, {0, 10, 20, 30}, {0, 11, 22, 33}, {6, 15, 24, 33}};
		Actor[] stars = null;
		for (int i = 0; i < moves.length; i++) {
			play(state(PLAYER, PLAYER, moves[i]));
			tapColumn(tapped[i]);
			awaitPhase(GameStateEnum.GAME_OVER, 2000);
			stars = field(screen, "starActors");
			TreeSet<Integer> starred = new TreeSet<>();
			for (Actor star : stars) {
				if (render(star::isVisible)) {
					starred.add((int) field(star, "row") * 10 + (int) field(star, "col"));
				}
			}
			assertEquals(moves[i], new TreeSet<>(Arrays.asList(cells[i])), starred);
			assertFalse(render(((Actor) field(screen, "drawActor"))::isVisible));
		}
		int games = ws.gameCount;
		// Waits starDuration first; the tap on column 5 then starts the next game with an empty
		// board rather than placing a piece.
		idle((long) Theme.it().starDuration);
		tapColumn(5);
		await(() -> phase() == GameStateEnum.PLAYER_INPUT && ws.board.size() == 0 && ws.gameCount == games + 1, 8000);
		assertFalse(render(stars[0]::isVisible));
	}

	@Test
	public void undoTakesBackOneMoveOrTwoAgainstAnAi() throws Exception {
		// With two humans, undo takes back the single yellow move and yellow is to play again.
		play(state(PLAYER, PLAYER, "3"));
		await(() -> !symbol(0).button().isDisabled(), 1000);
		tap(symbol(0).button());
		awaitInput(0, 2000);
		assertEquals(0, ws.currentPlayer);

		// Against AI1, undo removes both red's answer and the player's move, and red does not
		// search again.
		play(state(PLAYER, AI1, "34"));
		await(() -> !symbol(0).button().isDisabled(), 1000);
		tap(symbol(0).button());
		awaitInput(0, 2000);
		assertEquals(0, ws.currentPlayer);
		idle(300);
		assertNull("the AI waits for the player", render(() -> field(screen, "engine")));

		// With the AI in yellow's seat the one move is not the human's, so the button is disabled
		// and the tap changes nothing.
		play(state(AI1, PLAYER, "3"));
		assertTrue("nothing of the player's to take back", render(symbol(0).button()::isDisabled));
		tap(symbol(0).button());
		assertEquals(1, moves());
	}

	@Test
	public void leaveByButtonBackOrSwipeAndContinueFromTheMenu() throws Exception {
		play(state(PLAYER, AI1, "34"));
		int games = ws.gameCount;
		// way 0 taps symbol 1, way 1 presses back and way 2 swipes. Each must keep the paused
		// input phase, continue to the same two moves and not count a new game.
		for (int way = 0; way < 3; way++) {
			if (way == 0) {
				tap(symbol(1).button());
			} else if (way == 1) {
				back();
			} else {
				swipe(400, 100, -300, 0); // quick, leftward, above the board
			}
			await(() -> showing(ScreenType.MENU), 3000);
			assertEquals(GameStateEnum.PLAYER_INPUT, ws.pauseState);
			continueFromMenu();
			awaitInput(2, 3000);
			assertEquals(Arrays.asList(3, 4), render(() -> ws.board.moves()));
			assertEquals(games, ws.gameCount);
		}
	}

	@Test
	public void aPausedGameIsSavedAndContinuesAfterARestart() throws Exception {
		play(state(PLAYER, AI1, "34"));
		render(() -> {
			game().pause();
			return null;
		});
		// WorldState.load reads back what pause stored; row 0 of column 4 holds red's piece.
		WorldState saved = render(WorldState::load);
		assertEquals(GameStateEnum.PLAYER_INPUT, saved.pauseState);
		assertEquals(Arrays.asList(3, 4), saved.board.moves());
		assertEquals(2, saved.board.get(0, 4));

		// ws now points at the loaded state so the helpers read it; answer(3) shows the AI still
		// replies after continuing.
		ws = saved;
		show(ScreenType.MENU, saved);
		continueFromMenu();
		awaitInput(2, 3000);
		answer(3);
	}

	@Test
	public void scoresAreKeptPerOpponentTypeAndLevelAndShownLive() throws Exception {
		// Yellow has column 0 rows 0 to 2, so the tap on 0 wins; scores[5] is preset so it can be
		// shown once red becomes AI2.
		WorldState s = state(PLAYER, AI1, "010106");
		s.scores[5] = new int[] {4, 2, 7, 14};
		play(s);
		assertEquals("000 000;000 000;", render(this::shownScores));
		tapColumn(0);
		awaitPhase(GameStateEnum.GAME_OVER, 2000);
		idle(100);
		assertEquals("yellow beat AI1 level 2", "001 000;000 000;", render(this::shownScores));
		assertArrayEquals(new int[] {1, 0, 0, 3}, ws.scores[1]);

		// The loaded state already holds the updated record, and switching red to AI2 shows that
		// seat's record instead.
		WorldState saved = render(WorldState::load);
		assertArrayEquals(new int[] {1, 0, 0, 3}, saved.scores[1]);
		saved.playerTypes[1] = AI2;
		play(saved);
		assertEquals("the record against AI2 level 3", "004 002;007 002;", render(this::shownScores));

		// Seven moves with playerColors swapped: player 0 holds red, which has three in column 0,
		// so the tap there wins, and the record against AI1 counts the win for the player.
		s = state(PLAYER, AI1, "1020305");
		s.playerColors = new int[] {2, 1};
		s.currentPlayer = 0;
		play(s);
		tapColumn(0);
		awaitPhase(GameStateEnum.GAME_OVER, 2000);
		assertArrayEquals("the player won with red", new int[] {1, 0, 0, 3}, ws.scores[1]);
	}
}
