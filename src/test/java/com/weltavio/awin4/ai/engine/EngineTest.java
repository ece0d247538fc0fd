package com.weltavio.awin4.ai.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import com.badlogic.gdx.Gdx;
import com.weltavio.awin4.ai.TestApp;
import com.weltavio.awin4.win4.game.Board;
import com.weltavio.awin4.win4.input.AIInputInterface;
import com.weltavio.awin4.win4.input.InputType;

import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Drives both AIs through Engine as MainGameScreen does: start() on a board, then update() on
 * every render tick until receivedAIMove arrives. Every column holds a stone, so the AIs' centre
 * shortcut never skips the search.
 */
public class EngineTest implements AIInputInterface {

    /** First player A has three stacked in column 0 and is to move. */
    private static final Integer[] WIN = {0, 1, 0, 3, 0, 4, 2, 6, 5, 3};

    /** First player A has three stacked in column 6; B is to move. */
    private static final Integer[] BLOCK = {6, 0, 1, 2, 3, 4, 5, 3, 6, 1, 6};

    /** Set, read and cleared on the render thread only, like MainGameScreen's. */
    private Engine engine;
    private final LinkedBlockingQueue<Integer> received = new LinkedBlockingQueue<Integer>();

    @BeforeClass
    public static void startApp() {
        TestApp.ensure();
    }

    @Override
    public void receivedAIMove(int column) {
        engine = null;
        received.offer(column);
    }

    private int think(InputType type, int level, Board board, int color)
            throws InterruptedException {
        AiState s = new AiState();
        s.aiType = type;
        s.level = level;
        s.board = board;
        s.currentPlayerColor = color;
        s.winRatio = 1f;
        Engine e = new Engine(this);
        Gdx.app.postRunnable(() -> engine = e);
        e.start(s);
        Integer move = null;
        for (int tick = 0; move == null && tick < 500; tick++) {
            Gdx.app.postRunnable(() -> {
                if (engine != null) {
                    engine.update();
                }
            });
            move = received.poll(20, TimeUnit.MILLISECONDS);
        }
        assertNotNull(type + " level " + level + " made no move", move);
        return move;
    }

    /** Colour of first player A; alternates with the level so both colours get tested. */
    private int colorA(int level) {
        return 1 + level % 2;
    }

    private void takesWin(InputType type) throws InterruptedException {
        for (int level = 1; level <= 3; level++) {
            int a = colorA(level);
            Board board = new Board(7, 6, Arrays.asList(WIN), a);
            board.move(think(type, level, board, a), a);
            assertEquals(type + " level " + level, a, board.getWinner(null));
        }
    }

    private void blocksLoss(InputType type) throws InterruptedException {
        for (int level = 1; level <= 3; level++) {
            int a = colorA(level);
            Board board = new Board(7, 6, Arrays.asList(BLOCK), a);
            board.move(think(type, level, board, board.swapColor(a)), board.swapColor(a));
            for (int col = 0; col < 7; col++) {
                Board reply = new Board(board);
                if (reply.move(col, a)) {
                    assertNotEquals(type + " level " + level + " left column " + col, a,
                            reply.getWinner(null));
                }
            }
        }
    }

    @Test
    public void ai1TakesImmediateWin() throws InterruptedException {
        takesWin(InputType.AI1);
    }

    @Test
    public void ai1BlocksImmediateLoss() throws InterruptedException {
        blocksLoss(InputType.AI1);
    }

    @Test
    public void ai2TakesImmediateWin() throws InterruptedException {
        takesWin(InputType.AI2);
    }

    @Test
    public void ai2BlocksImmediateLoss() throws InterruptedException {
        blocksLoss(InputType.AI2);
    }
}
