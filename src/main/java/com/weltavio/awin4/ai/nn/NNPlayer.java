/*
 * Computer player that chooses a column by alpha-beta search, with leaf scores taken from a
 * neural-network heuristic. The first player constructed loads the two networks into a static
 * heuristic that every later player shares. makeTurn needs setColor to have been called first. It
 * may return a middle or random column without searching; otherwise it wraps a copy of the board
 * in a pooled NNSearchState, searches it to the player's level and returns the state to the pool.
 */
package com.weltavio.awin4.ai.nn;

import com.badlogic.gdx.Gdx;
import com.weltavio.awin4.Config;
import com.weltavio.awin4.ai.algorithm.MyMinMax;
import com.weltavio.awin4.ai.algorithm.ScoredMove;
import com.weltavio.awin4.ai.common.AdvancedPlayerInterface;
import com.weltavio.awin4.ai.common.ModelInterface;
import com.weltavio.awin4.ai.common.Token;
import com.weltavio.awin4.ai.model.GameField;
import com.weltavio.awin4.common.util.Rnd;

import java.util.Random;

public class NNPlayer implements AdvancedPlayerInterface
{
    public static final double MAXSCORE = 1500.0; // for thresholds

    /**
     * Shared by all instances and null only until the first constructor runs, so the network files
     * are read once per process.
     */
    static NNStatisticHeuristic heuristic = null;

    private Token color;
    private String name;

    int number;

    private int level; // algorithm's depth
    int id;


    public NNPlayer(int width, int level, int id)
    {
        this.color=Token.EMPTY;
        this.name=null;
        this.number =0;
        Gdx.app.debug(this.getClass().getSimpleName(), "NN Player level " + level + " started.");
        this.level = level;

        this.id = id;


        if (heuristic == null) {
            String loadDir = Config.AI_BASE_DIR + "/";
            heuristic = new NNStatisticHeuristic();
            heuristic.load(loadDir + "network_red.eg", loadDir + "network_blue.eg");
        }
    }


    @Override
    public int getLevel()
    {
        return level;
    }

    @Override
    public int makeTurn(ModelInterface model)
    {
        return makeTurn_minmax(model, color, true, level);
    }

    private int makeTurn_minmax(ModelInterface model, Token color, boolean useStorageData, int level)
    {
        assert color != Token.EMPTY; // wer soll den Zug denn dann machen?
        Random rnd = Rnd.instance().rnd();

        assert model instanceof GameField;
        GameField field = (GameField)model;
        boolean playMiddle = true;
        // Below level 5 there is a 1 in 7 chance, and below level 3 a further 1 in 4 chance, of
        // picking a random column instead of column 3; at level 2 the middle is kept with
        // probability 6/7 × 3/4 = 9/14.
        if (level < 5) if (rnd.nextInt(7) == 0) playMiddle = false;
        if (level < 3) if (rnd.nextInt(4) == 0) playMiddle = false;

        int middleMove = 3;
        if (!playMiddle) middleMove = rnd.nextInt(field.getWidth());
        int middle = field.countFreeRows(middleMove);
        // When countFreeRows for the chosen column equals height minus one, that column is played
        // at once and no search runs.
        if (middle == field.getHeight() - 1) return middleMove;

        int bestMove;

        MyMinMax minMax = new MyMinMax();
        NNSearchState state = NNSearchState.instance(field, color, heuristic);

        state.resetHCnt();

        ScoredMove scoredMove = minMax.alphabeta(state, level);

        bestMove = scoredMove.getMove();
        state.free();

        return bestMove;
    }

    @Override
    public void setColor(Token spielerfarbe) {
        this.color=spielerfarbe;

    }

    @Override
    public Token getColor() {

        return this.color;
    }


    @Override
    public String getName() {

        return this.name;
    }

    @Override
    public void setName(String name) {
        this.name=name;

    }
}
