package com.weltavio.awin4.win4.game;

/**
 * One move of the game
 * 
 */
public class Move {
	/**
	 * Board.lastMove leaves color 0, column 0 and row 0 when there is no move.
	 */
	public int color;
	public int column;
	public int row;
}
