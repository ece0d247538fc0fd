/*
 * Alpha-beta search node whose heuristic scores a board for the owner color. heuristic unpacks the
 * board copy into 37 straight lines (field, with stone counts in aR). It then values every
 * four-cell window that holds stones of only one color, adds column weights and adds bounded
 * random noise. Nodes come from one shared pool: instance and deepCopy give each its own board
 * copy, and free returns both. hCnt counts heuristic calls across all nodes since resetHCnt.
 */
package com.weltavio.awin4.ai.kde;

import com.badlogic.gdx.utils.Pool;
import com.weltavio.awin4.ai.algorithm.SearchState;
import com.weltavio.awin4.ai.common.Token;
import com.weltavio.awin4.ai.model.AbstractSearchState;
import com.weltavio.awin4.ai.model.GameField;
import com.weltavio.awin4.common.util.Rnd;

import java.util.Random;

public class KDESearchState extends AbstractSearchState implements Pool.Poolable {
  private static final int VICTORY_VALUE = 9999999;
  private static final int SIZE_ROWS = 5;
  private static final int SIZE_COLS = 6;
  private static final int SIZE_Y_ALL = 36;
  private static final int FIELD_OFFSET = 10;

  // int-Matrizen
  /**
   * field[i][j] zu j gehoerigen Spielstein in Reihe i
   */
  private int field[][];
  /**
   * Anzahl der Spielsteine pro Reihe
   */
  private int aR[];


  /**
   * Static, so every node of every search adds to the same count.
   */
  private static int hCnt = 0;


  public void resetHCnt() {
    hCnt = 0;
  }


  public int getHCnt() {
    return hCnt;
  }


  protected KDESearchState() {
    this.field = new int[SIZE_Y_ALL + 1][SIZE_COLS + 1];
    this.aR = new int[SIZE_Y_ALL + 1];

    assert mRowLengths.length == SIZE_Y_ALL + 1;
    assert mStartOfRows.length == SIZE_Y_ALL + 1;
  }


  public void debug() {
  }


  @Override
  public void reset() {
    // Board is left alone because instance and deepCopy always assign a fresh copy.
    this.owner = Token.EMPTY;
    this.current = Token.EMPTY;
  }


  @Override
  public void free() {
    this.board.free();
    POOL.free(this);
  }


  private static final Pool<KDESearchState> POOL =
      new Pool<KDESearchState>(50) {
        @Override
        protected KDESearchState newObject() {
          return new KDESearchState();
        };
      };


  public static KDESearchState instance(GameField board, Token owner) {
    KDESearchState n = instance();

    n.reset();
    n.owner = owner;
    n.current = owner;
    n.board = board.deepCopy();
    return n;
  }


  public static KDESearchState instance() {
    KDESearchState n = POOL.obtain();
    n.reset();
    return n;
  }


  @Override
  public SearchState deepCopy() {
    KDESearchState n = KDESearchState.POOL.obtain();
    n.owner = this.owner;
    n.current = this.current;
    n.board = this.board.deepCopy();
    return n;
  }


  @Override
  public double heuristic() {
    hCnt++;
    // move swaps current, so this is the side that placed the last stone; sum favours it and is
    // negated below when it is not owner.
    Token moveColor = swap(current);
    double sum = 0;

    board2field();
    // Window totals are scaled tenfold down, e.g. 202200 becomes 20220.
    sum += positionEvaluation(moveColor) / 10.0;

    for (int yy = SIZE_ROWS; yy >= 0; yy--) {
      for (int xx = 0; xx <= SIZE_COLS; xx++) {
        Token c = board.getFieldStatus(xx, yy);
        if (c == moveColor) {
          // A stone in column 3 adds 500/10 = 50, one in column 1 or 5 adds nothing.
          sum += gauss[xx] / 10.0;
        } else if (c == current) {
          sum -= gauss[xx] / 10.0;
        }
      }
    }

    // Noise bound is 5% of |sum| kept within 1000 to 3000: sum 30000 gives ±1500, sum 10000 gives
    // ±1000, sum 100000 gives ±3000.
    double rndFactor = Math.abs(sum) * 0.1 / 2;
    if (rndFactor < 1000) {
      rndFactor = 1000;
    }
    if (rndFactor > 3000) {
      rndFactor = 3000;
    }
    double rndAddOn =
        (2 * Rnd.instance().rnd().nextDouble() - 1) * rndFactor;

    sum += rndAddOn;
    if (moveColor != owner) {
      sum = -sum;
    }

    return sum;
  }


  /**
   * uebertraegt Board-Informationen in field-Array um Zeitaufwand zu
   * verringern. Das Array field enthaelt die gleiche Information nur in einem
   * schneller verarbeitbaren Format
   */
  private void board2field() {
    int y;
    for (y = 0; y <= SIZE_Y_ALL; y++) {
      aR[y] = 0;
    }

    for (y = 0; y <= SIZE_ROWS; y++) {
      for (int x = 0; x <= SIZE_COLS; x++) {
        // Empty cells start at FIELD_OFFSET plus height; DoMove lowers them once per stone below,
        // so minus FIELD_OFFSET they give the empty cells still beneath, and they never equal the
        // stone codes 0 and 1.
        field[y][x] = y + FIELD_OFFSET;
        field[x + SIZE_COLS][y] = y + FIELD_OFFSET;
        field[x + 2 * SIZE_ROWS + 3 + y][x] = y + FIELD_OFFSET;
        field[x + 5 * SIZE_COLS - y][x] = y + FIELD_OFFSET;
      }
    }

    for (int yy = SIZE_ROWS; yy >= 0; yy--) {
      for (int xx = 0; xx <= SIZE_COLS; xx++) {
        Token c = board.getFieldStatus(xx, yy);
        // DoMove stacks the stone at the column's running count aR[x + SIZE_COLS], not at yy, so
        // this loop order sets each stone's height.
        DoMove(xx, c);
      }
    }
  }


  /**
   * Fuehrt einen Zug (Kopie in Int-Matrizen) aus.
   * 
   * @param x Spalte
   * @param color Farbe
   */
  private void DoMove(final int x, final Token color) {
    if (color != Token.EMPTY) {
      int c = token2Int(color);
      // The new stone sits on top of the stones already in column x and is written into all four
      // lines through that cell.
      int y = aR[x + SIZE_COLS];
      field[y][x] = c;
      field[x + SIZE_COLS][y] = c;
      field[x + 2 * SIZE_ROWS + 3 + y][x] = c;
      field[x + 5 * SIZE_COLS - y][x] = c;
      aR[y]++;
      aR[x + SIZE_COLS]++;
      aR[x + 2 * SIZE_ROWS + 3 + y]++;
      aR[x + 5 * SIZE_COLS - y]++;
      // Each empty cell above in this column now lacks one stone fewer before it can be filled.
      for (int i = y + 1; i <= SIZE_ROWS; i++) {
        field[i][x]--;
        field[x + SIZE_COLS][i]--;
        field[x + 2 * SIZE_ROWS + 3 + i][x]--;
        field[x + 5 * SIZE_COLS - i][x]--;
      }
    }
  }


  private int token2Int(Token col) {
    return (col == Token.EMPTY) ? -1 : ((col == Token.BLUE) ? 0 : 1);
  }


  /**
   * 
   * @param curColor the actual color to make a move
   * @return the position value from the view of curColor
   */
  private double positionEvaluation(Token curColor) {

    int gelb_value = 0;
    int rot_value = 0;
    Random rnd = Rnd.instance().rnd();
    // Each side starts with up to 499 random points, so equal positions still differ.
    gelb_value += rnd.nextInt(500);
    rot_value += rnd.nextInt(500);

    for (int y = 0; y <= SIZE_Y_ALL; y++) {
      // Pruefe alle Reihen, die mindestens Langfristig ein Viererpack
      // enthalten koennen
      if (mRowLengths[y] >= 4) {
        // pruefe alle Viererpaesse in dieser Reihe
        for (int i = 0; i <= mRowLengths[y] - 4; i++) {
          Token color = Token.EMPTY;
          int value = 0;
          int cntcol = 0;
          int cnt = 0;
          for (int j = 0; j < 4; j++) {
            int checkField = field[y][i + j + mStartOfRows[y]];
            if (checkField == token2Int(Token.RED)) {
              // A window holding both colors cannot become four for either side, so it scores
              // nothing.
              if (color == Token.BLUE) {
                color = Token.EMPTY;
                break;
              }
              color = Token.RED;
              cntcol++;
            } else if (checkField == token2Int(Token.BLUE)) {
              if (color == Token.RED) {
                color = Token.EMPTY;
                break;
              }
              color = Token.BLUE;
              cntcol++;
            } else {
              // cnt sums the stones each empty cell still lacks; myWERT favours cells closer to
              // playable, e.g. 2200 for one fillable now.
              cnt += checkField - FIELD_OFFSET;
              value += myWERT[checkField - FIELD_OFFSET];
            }

          }

          // Example: three red stones and one empty cell playable now give cnt 0, cntcol 3, so red
          // gains 200000 + 2200.
          if (cnt > 3) {
            cnt = 3;
          }

          if (color == Token.RED) {
            rot_value += steinWERT[cnt][cntcol] + value;
          } else if (color == Token.BLUE) {
            gelb_value += steinWERT[cnt][cntcol] + value;
          }

        }
      }
    }

    return (curColor == Token.RED) ? rot_value - gelb_value : gelb_value
        - rot_value;
  }

  private static final int[] gauss =
      {100, 0, 300, 500, 300, 0, 100};


  private static final int WIN4 = 4;


  /* init myWERTe */
  private static final int[] myWERT =
      {2200, 600, 300, 75, 20, 0};


  /**
   * Rows are the capped cnt 0-3, columns the count of one color's stones 0-4; four stones always
   * score VICTORY_VALUE.
   */
  private static final int[][] steinWERT = {
      {0, 500, 40000, 200000, VICTORY_VALUE},
      {0, 500, 8000, 40000, VICTORY_VALUE},
      {0, 0, 4000, 25000, VICTORY_VALUE},
      {0, 0, 2000, 12500, VICTORY_VALUE}};


  /**
   * Anzahl an Feldern pro Reihe
   */
  private static int[] mRowLengths =
      {7, 7, 7, 7, 7, 7, 6, 6, 6, 6, 6, 6, 6, 1, 2, 3, 4, 5, 6, 6, 5, 4, 3, 2, 1,
          1, 2, 3, 4, 5, 6, 6, 5, 4, 3, 2, 1};

  /**
   * Unset entries stay 0, so rows, columns and diagonals 13-18 and 25-30 start at x = 0.
   */
  private static int[] mStartOfRows = new int[37];
  static {
    mStartOfRows[19] = 1;
    mStartOfRows[20] = 2;
    mStartOfRows[21] = 3;
    mStartOfRows[22] = 4;
    mStartOfRows[23] = 5;
    mStartOfRows[24] = 6;
    mStartOfRows[31] = 1;
    mStartOfRows[32] = 2;
    mStartOfRows[33] = 3;
    mStartOfRows[34] = 4;
    mStartOfRows[35] = 5;
    mStartOfRows[36] = 6;
  }

}
