package com.weltavio.awin4.ai.model;

import com.badlogic.gdx.utils.Pool;
import com.weltavio.awin4.ai.common.ModelInterface;
import com.weltavio.awin4.ai.common.Token;

/**
 * The AI's 7x6 field. Column x runs left to right, row y = 0 is the top and y = HEIGHT - 1 the
 * bottom. Pooled: get one from instance() or deepCopy() and release it with free().
 */
public class GameField implements ModelInterface, Pool.Poolable {
  private static final int WIDTH = 7;
  private static final int HEIGHT = 6;

  /** field[x][y], never null */
  private final Token[][] field = new Token[WIDTH][HEIGHT];


  /**
   * Engine threads and the search take fields from the same pool, so every access to it is
   * synchronized.
   */
  private static final Pool<GameField> POOL =
      new Pool<GameField>(50) {
        @Override
        protected GameField newObject() {
          return new GameField();
        }
      };


  protected GameField() {
    reset();
  }


  /**
   * Returns an empty field: new ones start empty and the pool resets every freed one.
   */
  public static GameField instance() {
    synchronized (POOL) {
      return POOL.obtain();
    }
  }


  public void free() {
    synchronized (POOL) {
      POOL.free(this);
    }
  }


  @Override
  public void reset() {
    for (int x = 0; x < WIDTH; x++) {
      for (int y = 0; y < HEIGHT; y++) {
        field[x][y] = Token.EMPTY;
      }
    }
  }


  public GameField deepCopy() {
    GameField gf = instance();
    for (int x = 0; x < WIDTH; x++) {
      System.arraycopy(field[x], 0, gf.field[x], 0, HEIGHT);
    }
    return gf;
  }


  @Override
  public int getWidth() {
    return WIDTH;
  }


  @Override
  public int getHeight() {
    return HEIGHT;
  }


  @Override
  public Token getFieldStatus(int x, int y) {
    return field[x][y];
  }


  /**
   * Drops t into column col. The column must not be full.
   */
  @Override
  public void setFieldStatus(int col, Token t) {
    field[col][countFreeRows(col)] = t;
  }


  /**
   * Row in which the next token dropped into col lands: HEIGHT - 1 for an empty column, -1 for a
   * full one.
   */
  public int countFreeRows(int col) {
    for (int y = HEIGHT - 1; y >= 0; y--) {
      if (field[col][y] == Token.EMPTY) {
        return y;
      }
    }
    return -1;
  }


  public boolean isRowFree(int col) {
    return countFreeRows(col) >= 0;
  }
}
