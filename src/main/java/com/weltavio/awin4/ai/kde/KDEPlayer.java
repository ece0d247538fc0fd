/*
 * Chooses a column for this player's turn. An opening column (3, or sometimes a random one below
 * level 5) is played outright when its countFreeRows equals getHeight()-1. Otherwise a pooled
 * KDESearchState holding a copy of the field is searched with alphabeta to depth level. With
 * probability randomness, or after a NullPointerException in the search, a random free column
 * replaces the choice.
 */
package com.weltavio.awin4.ai.kde;

import com.badlogic.gdx.Gdx;
import com.weltavio.awin4.ai.algorithm.MyMinMax;
import com.weltavio.awin4.ai.algorithm.ScoredMove;
import com.weltavio.awin4.ai.common.AdvancedPlayerInterface;
import com.weltavio.awin4.ai.common.ModelInterface;
import com.weltavio.awin4.ai.common.Token;
import com.weltavio.awin4.ai.model.GameField;
import com.weltavio.awin4.common.util.Rnd;

import java.util.Random;

/**
 * A computing contestant.
 * 
 */
public class KDEPlayer implements AdvancedPlayerInterface {
  /**
   * Stays EMPTY until setColor; it becomes the search state's owner, so moves are scored from this
   * color's view.
   */
  private Token color = Token.EMPTY;
  private String name = null;
  private int level;
  private double randomness;

  /**
   * Creates a new KI with the given search level.
   */
  public KDEPlayer(int level, double randomness) {
    this.level = level;
    this.randomness = randomness;
  }

  @Override
  public int getLevel() {
    return level;
  }

  @Override
  public int makeTurn(ModelInterface model) {
    return makeTurn_minmax(model);
  }

  private int makeTurn_minmax(ModelInterface model) {
    Random rnd = Rnd.instance().rnd();

    assert (model instanceof GameField);
    GameField field = (GameField) model;
    int bestMove = 0;

    boolean randomMove = false;
    if (rnd.nextDouble() < randomness) {
      randomMove = true;
    }

    boolean playMiddle = true;
    // The two draws are independent, so below level 3 the opening column is random with chance 1 -
    // (6/7)(3/4) = 5/14, at levels 3 and 4 with chance 1/7.
    if (level < 5) {
      if (rnd.nextInt(7) == 0) {
        playMiddle = false;
      }
    }

    if (level < 3) {
      if (rnd.nextInt(4) == 0) {
        playMiddle = false;
      }
    }

    int middleMove = 3;
    if (!playMiddle) {
      // A random column may be full; then the test below fails and the search runs instead.
      middleMove = rnd.nextInt(field.getWidth());
    }

    int middle = field.countFreeRows(middleMove);

    // make explicit best move in the middle
    if (middle == field.getHeight() - 1)
      bestMove = middleMove;
    else {

      // build all possible moves
      MyMinMax minMax = new MyMinMax();
      // call searchmethods
      try {
        KDESearchState state = KDESearchState.instance(field, color);

        /* calculations */
        state.resetHCnt();
        ScoredMove nextMove = minMax.alphabeta(state, level);

        bestMove = nextMove.getMove();

        // Hands the state and its board copy back to the pool, so it must not be touched
        // afterwards.
        state.free();
      }
      // handling exceptions
      catch (NullPointerException e) {
        // bestMove is still 0 here, so the random branch below must supply the move.
        Gdx.app.error(getClass().getSimpleName(),
            "AI crashed. Can only move randomly " + e);
        randomMove = true;
      }

    }

    if (randomMove) {
      int oldMove = bestMove;
      int cntRnd = 0;
      // Tries columns 0 to 6 until one is free; after 100 misses bestMove keeps its earlier value.
      while (true) {
        int rndMove = rnd.nextInt(7);
        if (field.isRowFree(rndMove)) {
          bestMove = rndMove;
          break;
        } else {
          if (++cntRnd < 100)
            continue;
        }
        break;
      }

      Gdx.app.debug(getClass().getSimpleName(), "R MOVE on " + bestMove
          + " was " + oldMove);
    }

    // return the finally found move
    return bestMove;
  }

  @Override
  public void setColor(Token spielerfarbe) {
    this.color = spielerfarbe;
  }

  @Override
  public Token getColor() {
    return color;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public void setName(String name) {
    this.name = name;
  }

}
