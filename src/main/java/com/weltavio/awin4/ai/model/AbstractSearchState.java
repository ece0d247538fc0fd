package com.weltavio.awin4.ai.model;

import com.weltavio.awin4.ai.algorithm.SearchState;
import com.weltavio.awin4.ai.common.Token;

import java.util.LinkedList;
import java.util.List;

public abstract class AbstractSearchState implements SearchState {

  /** Containing the representation of the current game state */
  public GameField board;

  /** Who owns the heuristic value */
  public Token owner;

  /** Who is the upcomming token to place */
  public Token current;

  protected RecorderBoard rb = new RecorderBoard();


  protected AbstractSearchState() {}


  @Override
  public abstract double heuristic();


  /**
   * List all possible moves no matter if this represents a winning position
   */
  @Override
  public List<Integer> possibleMoves() {
    // A negative countFreeRows marks a full column; every other column is listed, even after a
    // win.
    List<Integer> moves = new LinkedList<Integer>();

    for (int i = 0; i < board.getWidth(); i++) {
      int height = board.countFreeRows(i);

      if (height >= 0) {
        moves.add(i);
      }
    }
    return moves;
  }


  @Override
  public double depthScore(int depth) {
    // Deeper nodes should have a gradle increasing cost
    double costForMovingDown = 100.0;
    // The cost is linear, so depth 3 costs 300.
    return depth * costForMovingDown;
  }


  @Override
  public double score() {
    int VICTORY_VALUE = 1000000;

    if (isTerminal()) {
      if (isFull() && !hasWinner()) {
        return 0;
      } else {
        // After move() swaps current, swap(current) is the player who just moved, and its win
        // counts as a victory only if that player is owner.
        if (swap(current) == owner) {
          return VICTORY_VALUE;
        } else {
          // We lost
          return -VICTORY_VALUE;
        }
      }
    } else {
      // Non-terminal states score 0 here, and heuristic supplies their value.
      return 0.0;
    }
  }


  public boolean isFull() {
    boolean isFull = true;

    for (int i = 0; i < board.getWidth(); i++) {
      int height = board.countFreeRows(i);
      if (height >= 0) {
        isFull = false;
      }
    }
    return isFull;

  }


  public boolean hasWinner() {
    rb.copyFrom(board, current, -1);
    List<Row> rows = rb.getAllRows();

    Token previous = swap(current);
    for (Row row : rows) {

      // This returns true as soon as any row holds four of either colour; four for the player to
      // move is only logged.
      if (row.has4(previous)) {
        return true;
      }
      if (row.has4(current)) {
        System.err.println("Should never happen in isTerminal()");
        return true;
      }
    }

    return false;

  }


  @Override
  public boolean isTerminal() {
    // isFull runs first, so a full board skips the row copy in hasWinner.
    return isFull() || hasWinner();
  }


  public Token swap(Token c) {

    // EMPTY is returned unchanged.
    if (c == Token.BLUE) {
      c = Token.RED;
    } else
      if (c == Token.RED) {
        c = Token.BLUE;
      }

    return c;
  }


  public void swapCurrent() {
    current = swap(current);
  }


  @Override
  public void move(int move) {
    // Add a stone to the current player of the corresponding column
    board.setFieldStatus(move, current);

    // Swapping after the stone is placed keeps swap(current) equal to the last mover, which score
    // and heuristic rely on.
    swapCurrent();
  }
}
