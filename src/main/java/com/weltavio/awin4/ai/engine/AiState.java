/*
 * Inputs for one AI move: board, side to move, level, AI type and win ratio, which defaults to 0.
 */
package com.weltavio.awin4.ai.engine;

import com.weltavio.awin4.win4.game.Board;
import com.weltavio.awin4.win4.input.InputType;

public class AiState {
    public InputType aiType;
    public Board board;
    public int currentPlayerColor;
    public int level;
    public double winRatio = 0.0;
}
