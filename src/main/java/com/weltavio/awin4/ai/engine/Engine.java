package com.weltavio.awin4.ai.engine;

import com.badlogic.gdx.Gdx;
import com.weltavio.awin4.Config;
import com.weltavio.awin4.ai.common.AdvancedPlayerInterface;
import com.weltavio.awin4.ai.common.Token;
import com.weltavio.awin4.ai.kde.KDEPlayer;
import com.weltavio.awin4.ai.model.GameField;
import com.weltavio.awin4.ai.nn.NNPlayer;
import com.weltavio.awin4.common.util.SystemUtil;
import com.weltavio.awin4.win4.game.Board;
import com.weltavio.awin4.win4.input.AIInputInterface;
import com.weltavio.awin4.win4.input.InputType;

import java.util.List;

public class Engine implements Runnable {

/**
 * Has following tasks:
 *  - starts asynchronous thread to make AI move
 *  - sends information back to Listener when ready
 *  - converts Board to GameField and creates a thin layer between different AI solutions
 */

    private static final int[] levels1 = new int[]{2, 4, 5};
    /**
     * Both arrays are indexed by level - 1, so only levels 1 to 3 are valid.
     */
    private static final int[] levels2 = new int[]{2, 4, 5};

    private EngineState thinkingState = EngineState.INIT;
    private AIInputInterface listener;
    private AiState state;
    private int move;

    AdvancedPlayerInterface player;

    /**
     * Constructor
     *
     * @param listener Interface to be called if AI calculation has ended
     */
    public Engine(AIInputInterface listener) {
        this.listener = listener;
        thinkingState = EngineState.INIT;
    }

    /**
     * Returns move if available or null if not yet calculated
     * @return move or null
     */
    public Integer move() {
        if (thinkingState != EngineState.DONE)
            return null;
        return move;
    }


    /**
     * Initiates AI calculation
     *
     * @param s AiState: current board information to enable AI calculation
     */
    public void start(final AiState s) {

        thinkingState = EngineState.THINKING;
        state = s;

        final double ratio = s.winRatio;
        int diffLevel = 0;

        // A struggling player gets a shallower KDE search. For example, level 2 with a win ratio
        // of 0.2 gives depth 4 - 1 = 3.
        if (s.level == 2 && ratio < 0.3) diffLevel = 1;
        if (s.level == 3 && ratio < 0.15) diffLevel = 1;

        double tw = 0;

        // The tw value falls linearly to 0 at a win ratio of 0.5. For example, level 1 at ratio
        // 0.25 gives (1 - 0.5) * 8/15 ≈ 0.267. Level 3, or any ratio above 0.5, gives 0.
        if ( ratio <= 0.50 ) {
            if ( s.level == 1 )
                tw = (1-(ratio/0.50 ))*(8.0/15.0);
            else
            if ( s.level == 2 )
                tw = (1-(ratio/0.50 ))*(4.0/15.0);
        }

        // diffLevel and tw only affect AI1. NNPlayer always gets the plain levels2 depth.
        if ( s.aiType == InputType.AI1 )
            player = new KDEPlayer(levels1[s.level - 1] - diffLevel, tw);
        else
            player = new NNPlayer( Config.BOARD_COLS, levels2[s.level - 1], 1);

        // A new thread is started on every call. player must be assigned before this, because
        // run() uses it.
        final Thread t = new Thread(this);
        t.start();
    }

    private GameField fieldFromState() {
        final Board board = state.board;
        final int currentColor = state.currentPlayerColor;

        final GameField gf = GameField.instance();
        // The GameField instance is reset so that moves from an earlier game do not remain.
        gf.reset();

        final List<Integer> moves = board.moves();
        // replay the moves with alternating colors
        int bcolor = board.startColor();
        for (final int col : moves) {
            gf.setFieldStatus(col, color2Token( bcolor ) );
            bcolor = board.swapColor(bcolor);
        }

        player.setColor(color2Token(currentColor));

        return gf;
    }

    private Token color2Token(int col) {
        // The assert runs only with -ea. Otherwise any other value silently maps to EMPTY.
        assert( col == 1 || col == 2 );
        return col == 1 ? Token.BLUE : col == 2 ? Token.RED : Token.EMPTY;
    }

    /**
     * Implements thread calculation. Does the following:
     *
     *  - transforms board to GameField to allow abstracted calculation
     *  - sleeps if calculation was too fast to improve player experience
     *  - hands the calculated move back to the render thread
     *
     */
    @Override
    public void run() {

        final GameField gf = fieldFromState();

        final long ta = System.currentTimeMillis();
        final int currentMove = player.makeTurn(gf);
        final long tb = System.currentTimeMillis();
        final long dt = tb - ta;

        if (dt < Config.AI_DELAY) {
            SystemUtil.sleep( Config.AI_DELAY - dt);
        }

        // The move and DONE are set on the render thread, the same thread that reads them through
        // move() and update().
        Gdx.app.postRunnable(new Runnable() {

            @Override
            public void run() {
                thinkingState = EngineState.DONE;
                move = currentMove;
            }
        });
    }


    /**
     * Notifies the listener once the move was calculated
     */
    public void update() {
        // This fires on every call while DONE. Only start() moves the state out of DONE.
        if (listener != null && thinkingState == EngineState.DONE) {
            listener.receivedAIMove(move);
        }
    }

    enum EngineState {INIT, THINKING, DONE};
}
