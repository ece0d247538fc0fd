/*
 * Search node for the alpha-beta player. It holds a board copy, the owner being searched for and
 * the side to move, and is scored at leaves by the shared network heuristic plus random noise.
 * Nodes come from a static pool: instance copies the caller's board so the search never alters it,
 * deepCopy takes another node from the pool, and free releases the board copy and returns the
 * node. A static counter tallies heuristic calls across all nodes until resetHCnt clears it.
 */
package com.weltavio.awin4.ai.nn;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Pool;
import com.weltavio.awin4.ai.algorithm.SearchState;
import com.weltavio.awin4.ai.common.Token;
import com.weltavio.awin4.ai.model.AbstractSearchState;
import com.weltavio.awin4.ai.model.GameField;
import com.weltavio.awin4.common.util.Rnd;

public class NNSearchState extends AbstractSearchState implements Pool.Poolable
{

    private static int hCnt = 0;


    public void resetHCnt()
    {
        hCnt = 0;
    }

    public int getHCnt()
    {
        return hCnt;
    }

    private static final Pool<NNSearchState> POOL = new Pool<NNSearchState>(50) {
        @Override
        protected NNSearchState newObject()
        {
            return new NNSearchState();
        }
    };


    private NNStatisticHeuristic NNheuristic;

    private boolean printedErrorH = false;

    protected NNSearchState()
    {
    }


    public void debug()
    {

    }

    @Override
    public void reset() {
        owner = Token.EMPTY;
        current = Token.EMPTY;

    }

    @Override
    public void free() {
        board.free();
        POOL.free(this);

    }

    public static NNSearchState instance(GameField board, Token owner, NNStatisticHeuristic heuristic)
    {
        NNSearchState state = instance();
        state.reset();
        state.owner = owner;
        state.current = owner; // the "draw"
        state.NNheuristic = heuristic;
        state.board = board.deepCopy();
        return state;
    }

    public static NNSearchState instance()
    {
        NNSearchState state = POOL.obtain();
        state.reset();
        return state;
    }


    @Override
    public SearchState deepCopy() {

        NNSearchState state = POOL.obtain();
        state.owner = this.owner;
        state.current = this.current;
        state.board = this.board.deepCopy();
        state.NNheuristic = this.NNheuristic;


        return state;
    }

    @Override
    public double heuristic() {

        // note if this function is changed you have to check the MinMax for the new bounds!
        hCnt++;

        // The two flips made when moverColor != owner cancel on the network term. The result is
        // the network value for moverColor, negated when owner is not RED, plus noise whose sign
        // is random anyway.
        Token moverColor = swap(current);

        double score = 0.0;

        if (NNheuristic != null) {
            double h = NNheuristic.computeHeuristic(board, moverColor);

            // flip the sign when the mover is not us
            if (moverColor != owner) h = -h;

            // flip the sign if we are not RED
            score = h;
            if (owner != Token.RED) score = -score;
        }
        else
        {
            // reset does not clear printedErrorH, so a pooled node logs the missing heuristic at
            // most once over its lifetime.
            if (!printedErrorH)
            {
                Gdx.app.error(getClass().getSimpleName(), "ERROR no heuristic found " + this);
                printedErrorH = true;
            }
        }

        // random noise proportional to the score, clamped to [500, 2000]
        double rnd = Math.abs(score) * 0.1 / 2.0;
        // The noise half-width is 5% of |score|, kept within 500..2000: a score of 4000 gives 200,
        // raised to 500; 20000 gives 1000; 100000 gives 5000, capped at 2000.
        if (rnd < 500.0) rnd = 500.0;
        if (rnd > 2000.0) rnd = 2000.0;

        double rndAdd = (2.0 * Rnd.instance().rnd().nextDouble() - 1.0) * rnd;
        score += rndAdd;

        // flip score again when mover is not us (so that we maximize our score)
        if (moverColor != owner) score = -score;

        return score;
    }
}
