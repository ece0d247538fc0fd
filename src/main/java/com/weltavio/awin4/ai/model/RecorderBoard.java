package com.weltavio.awin4.ai.model;

import com.weltavio.awin4.ai.common.Token;

import java.io.Serializable;
import java.util.BitSet;
import java.util.LinkedList;
import java.util.List;

/**
 * Spart "GameField" gegen Bit-Array ein.
 * 
 * WARNING: really limited to 7x6 !!!
 */
public class RecorderBoard implements Serializable {
	
	/**
	 * Row 0 is the top row and row height - 1 the bottom, so cell (row, column) is bit width * row
	 * + column. For example, bottom-left on 7x6 is 7 * 5 + 0 = 35.
	 */
	static final long		serialVersionUID	= 1;

	/** blue tokens, indexed row by row (width * row + column) */
	BitSet					plBLUE				= new BitSet(7 * 6);

	/** red tokens, indexed row by row (width * row + column) */
	BitSet					plRED				= new BitSet(7 * 6);

	/** player who made the move */
	Token					owner;

	/** column of the move */
	int						move;

	/** index of the move's cell in the bit fields */
	int						moveIdx;
	
	/** number of columns */
	int 					width;
	
	/** number of rows */
	int 					height;

	public BitSet blue() {
		return plBLUE;
	}

	public BitSet red() {
		return plRED;
	}
	
	
	public Token owner() {
		return owner;
	}
	
	public int move() {
		return move;
	}
	
	public int idx() {
		return moveIdx;
	}
	

	/**
	 * Compares board contents, mover, move and size. Owner must have been set by copyFrom, or this
	 * throws.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof RecorderBoard) {
			RecorderBoard that = (RecorderBoard) o;
			return this.plBLUE.equals(that.plBLUE) &&
				this.plRED.equals(that.plRED) &&
				this.owner.equals(that.owner) &&
				this.move == that.move &&
				this.moveIdx == that.moveIdx &&
				this.width == that.width &&
				this.height == that.height;
		} else
			return false;
	}

	@Override
	public int hashCode() {
		// Sums exactly the fields that equals compares, so equal boards hash alike.
		int c = 0;
		c += plBLUE.hashCode();
		c += plRED.hashCode();
		c += owner.hashCode();
		c += new Integer(move).hashCode();
		c += new Integer(moveIdx).hashCode();
		c += new Integer(width).hashCode();
		c += new Integer(height).hashCode();
		return c;
	}
	
	/**
	 * read gamefield into the bitsets, including the token the owner drops
	 * into column move
	 * 
	 * @param gf
	 * @param owner
	 * @param move
	 */
	public void copyFrom(GameField gf, Token owner, int move) {
		this.owner = owner;
		this.move = move;
		this.width = gf.getWidth();
		this.height = gf.getHeight();
		// Stays 0 when the token lands nowhere, that is, when move is negative or the column is
		// full. No token is added then either.
		moveIdx = 0;
		

		plBLUE.clear();
		plRED.clear();

		// find the row in that column in which the token lands
		// (height)
		int height = -1;
		// Scans from the bottom row upward, so the first empty cell found is where the dropped
		// token lands. The local height shadows the field, which is already set above.
		for (int j = gf.getHeight() - 1; j >= 0; j--) {
			if (move >= 0) {
				Token c = gf.getFieldStatus(move, j);
				if (c == Token.EMPTY) {
					height = j;
					break;
				}
			}
		}
		
		// cells are numbered row by row
		int cnt = 0;
		// cnt follows the same width * row + column numbering that cellStatus reads.
		for (int row = 0; row < gf.getHeight(); row++)
			for (int column = 0; column < gf.getWidth(); column++) {
				// The dropped token is set in addition to the tokens read from gf, whose landing
				// cell is still empty.
				if (row == height && column == move && owner == Token.BLUE) {
					plBLUE.set(cnt);
				}
				if (row == height && column == move && owner == Token.RED) {
					plRED.set(cnt);
				}
				if (row == height && column == move) {
					moveIdx = cnt;
				}
				Token c = gf.getFieldStatus(column, row);
				if (c == Token.BLUE) {
					plBLUE.set(cnt);
				}
				if (c == Token.RED) {
					plRED.set(cnt);
				}
				cnt++;
			}
	}

	/**
	 * get rows that are not full and not empty, i.e. whose content is
	 * relevant
	 * 
	 * @return
	 */
	public List<Row> getAllNonFullAndNonEmptyRows() {
		List<Row> rows = getAllRows();
		List<Row> result = new LinkedList<Row>();
		for (Row row : rows) {
			if (!row.isFull() && !row.isEmpty())
				result.add(row);
		}
		return result;
	}
	
	
	public List<Row> getAllRows() {
		List<Row> list = new LinkedList<Row>();
		
		for (int row = 0; row < height; row++) {
			Row r = getRow(row);
			list.add(r);
		}
		
		for (int col = 0; col < width; col++) {
			Row r = getCol(col);
			list.add(r);
		}

		for (int diag = 0; diag < diagLength(); diag++) {
			Row r = getDiag1(diag);
			list.add(r);
		}

		for (int diag = 0; diag < diagLength(); diag++) {
			Row r = getDiag2(diag);
			list.add(r);
		}

		return list;
	}

	/**
	 * Does any player have this 4 tokens in row?
	 * 
	 * @return
	 */
	public Token getWinner() {
		Token winner = Token.EMPTY;
		// Rows are checked first, then columns, rising diagonals and falling diagonals. The first
		// four-in-a-row found decides.
		List<Row> rows = getAllRows();
		for (Row row : rows) {
			winner = check4(row);
			if (winner != Token.EMPTY)
				return winner;
		}
		return winner;
	}

	/**
	 * Returns the player with four tokens in a row in this row
	 * 
	 * @param row
	 * @return winning token, or EMPTY if none
	 */
	private Token check4(Row row) {
		int cntRed = 0;
		int cntBlue = 0;
		// A run count resets whenever the other colour or an empty cell interrupts it.
		for (Token data : row.data) {
			if (data == Token.RED) {
				cntRed++;
				cntBlue = 0;
			} else if (data == Token.BLUE) {
				cntBlue++;
				cntRed = 0;
			} else {
				cntRed = 0;
				cntBlue = 0;
			}

			if (cntRed == 4)
				return Token.RED;
			if (cntBlue == 4)
				return Token.BLUE;
		}
		return Token.EMPTY;
	}

	private Token cellStatus(int row, int col) {
		int idx = width * row + col;
		return plBLUE.get(idx) ? Token.BLUE : plRED.get(idx) ? Token.RED : Token.EMPTY;
	}

	/**
	 * Is last move?
	 * 
	 * @param row
	 * @param col
	 * @return
	 */
	private boolean isMove(int row, int col) {
		int idx = width * row + col;
		// moveIdx is also 0 when copyFrom placed no token.
		return idx == idx();
	}

	/**
	 * Create a column
	 * 
	 * @return
	 */
	private Row getCol(int col) {
		assert(col >= 0 && col < width);
		Row r = new Row(height, Row.RowLabel.COLUMN);
		// Index 0 is the bottom cell, so data reads in stacking order.
		for (int row = height - 1; row >= 0; row--) {
			int idx = height -1 - row;
			Token t = cellStatus(row, col);
			r.data[idx] = t;
			// previous is true when the cell below is occupied or the cell is on the bottom row,
			// so a token dropped into that column would land there.
			if (row < height - 1) {
				t = cellStatus(row + 1, col);
				if (t != Token.EMPTY) {
					r.previous[idx] = true;
				} else {
					r.previous[idx] = false;
				}
			} else
				r.previous[idx] = true;
		}
		return r;
	}

	/**
	 * Lengths and start cells of the diagonals with at least four cells;
	 * diag1 runs up to the right, diag2 up to the left.
	 */


	private static final int[] diaglen = { 4, 5, 6, 6, 5, 4 };
	
	/**
	 * Each diagonal starts on its lowest cell and climbs one row per step. Diag 0 covers (3,0),
	 * (2,1), (1,2), (0,3). These tables fit only 7x6, whatever width and height hold.
	 */
	private static final int[] diag1Col = { 0, 0, 0, 1, 2, 3 };
	private static final int[] diag1Row = { 3, 4, 5, 5, 5, 5 };
	
	/**
	 * Mirror of diag1: starts in the right-hand columns and walks up to the left.
	 */
	private static final int[] diag2Col = { 6, 6, 6, 5, 4, 3 };
	private static final int[] diag2Row = { 3, 4, 5, 5, 5, 5 };
	
	public static int diagLength() {
		return diaglen.length;
	}
	
	private Row getDiag1(int diag) {
		assert(diag >= 0 && diag < diaglen.length);
		Row r = new Row(diaglen[diag], Row.RowLabel.DIAG1);
		int row = diag1Row[diag];
		int col = diag1Col[diag];
		for (int i = 0; i < diaglen[diag]; i++) {
			Token t = cellStatus(row, col);
			r.data[i] = t;
			if (row < height - 1) {
				t = cellStatus(row + 1, col);
				if (t != Token.EMPTY) {
					r.previous[i] = true;
				} else {
					r.previous[i] = false;
				}
			} else
				r.previous[i] = true;

			row--;
			col++;
		}
		return r;
	}

	private Row getDiag2(int diag) {
		assert(diag >= 0 && diag < diaglen.length);
		Row r = new Row(diaglen[diag], Row.RowLabel.DIAG2);
		int row = diag2Row[diag];
		int col = diag2Col[diag];
		for (int i = 0; i < diaglen[diag]; i++) {
			Token t = cellStatus(row, col);
			r.data[i] = t;
			if (row < height - 1) {
				t = cellStatus(row + 1, col);
				if (t != Token.EMPTY) {
					r.previous[i] = true;
				} else {
					r.previous[i] = false;
				}
			} else
				r.previous[i] = true;

			row--;
			col--;
		}
		return r;
	}

	/**
	 * Is the board full?
	 */
	public boolean isFullBoard() {
		// Tokens stack from the bottom, so the board is full exactly when every top-row cell is
		// taken.
		Row row = getRow(0);
		for (Token t : row.data)
			if (t == Token.EMPTY)
				return false;
		return true;
	}

	/**
	 * Create a row - keep size of field into account
	 * 
	 * @return
	 */
	private Row getRow(int row) {
		assert(row >= 0 && row < height);
		Row r = new Row(width, Row.RowLabel.ROW);
		for (int col = 0; col < width; col++) {
			Token t = cellStatus(row, col);
			r.data[col] = t;

			if (row < height - 1) {
				t = cellStatus(row + 1, col);
				if (t != Token.EMPTY) {
					r.previous[col] = true;
				} else {
					r.previous[col] = false;
				}
			} else
				r.previous[col] = true;
		}
		return r;
	}

	@Override
	public String toString() {
		String s = "[" + owner + "] ";
		// Always prints 42 cells, independent of width and height.
		for (int i = 0; i < 7 * 6; i++) {
			if (plBLUE.get(i)) {
				s += "B";
			} else if (plRED.get(i)) {
				s += "R";
			} else
				s += ".";
		}
		return s;
	}

	
	/**
	 * Pretty Print
	 * 
	 * @param header printed before the board, if not null
	 * @param footer printed after the board, if not null
	 */
	public void printBoard(String header, String footer) {
		if (header != null) 
			System.out.println(header);
		// The top row is printed first; O is blue, X is red.
		for (int row = 0; row < height; row++) {
			for (int column = 0; column < width; column++) {
				Token c = cellStatus(row, column);
				if (c == Token.BLUE) {
					System.out.print(" O ");
				} else if (c == Token.RED) {
					System.out.print(" X ");
				} else
					System.out.print(" . ");
			}
			System.out.println();
		}
		if (footer != null) 
			System.out.println(footer);
	}

}
