package com.weltavio.awin4.ai.model;

import com.weltavio.awin4.ai.common.Token;

import java.io.Serializable;
import java.util.Arrays;

public class Row implements Serializable {

	static final long serialVersionUID = 1;

	/**
	 * Label of this row
	 * 
	 */
	public static enum RowLabel {
		ROW,
		COLUMN,
		DIAG1,
		DIAG2
	}

	/**
	 * Does that row's label contribute to the hash code?
	 */
	public static boolean USE_LABEL = true;
	
	/**
	 * Do previousToken annotations contribute to the hash code?
	 */
	public static boolean USE_PREVIOUS = true;

	
	/**
	 * Row data
	 */
	public Token[] data;

	/**
	 * Annotation: Token had been on previous row
	 * Hash code includes previous information
	 */
	public boolean[] previous;
	
	/**
	 * Identify the Row by label
	 * 
	 */
	public RowLabel label;

	
	
	/**
	 * Equal data, previous annotations and label
	 */
	public boolean equals(Object o) {
		// USE_LABEL and USE_PREVIOUS are read here and in hashCode. Changing them while rows sit
		// in a hashed collection breaks lookups.
		if (o instanceof Row) {
			Row that = (Row) o;
			if (this.data.length != that.data.length)
				return false;
			else {
				if (USE_LABEL && !this.label.equals(that.label))
					return false;
				for (int i = 0; i < this.data.length; i++) {
					// Every cell must be non-null, and previous must be as long as data.
					if (!this.data[i].equals(that.data[i]))
						return false;
					else if (USE_PREVIOUS && this.previous[i] != that.previous[i])
						return false;
				}
				return true;
			}
		} else
			return false;
	}

	/**
	 * Sums the parts equals compares and honours the same flags.
	 */
	public int hashCode() {
		int c = 0;
		c += Arrays.hashCode(data);
		if (USE_PREVIOUS)
			c += Arrays.hashCode(previous);
		if (USE_LABEL)
			c += label.hashCode();
		return c;
	}
	
	/**
	 * Copy constructor
	 * 
	 * @param o
	 */
	public Row(Row o) {
		// Arrays are copied so that changing the copy leaves o unchanged. The Token elements
		// themselves are shared.
		this.data = Arrays.copyOf(o.data, o.data.length);
		this.previous = Arrays.copyOf(o.previous, o.previous.length);
		this.label = o.label;
	}

	/**
	 * 
	 * @param size
	 * @param label associate row with row, col, diag identifier 
	 */
	public Row(int size, RowLabel label) {
		// Cells start as null. Fill them, for example with fill, before isEmpty, isFull or equals,
		// since these call equals on each cell.
		data = new Token[size];
		previous = new boolean[size];
		this.label = label;
	}

	public Token winner() {
		// Blue is checked first, so a row holding four of both reports BLUE.
		return has4(Token.BLUE) ? Token.BLUE : has4(Token.RED) ? Token.RED : Token.EMPTY;
	}
	
	public boolean has4(Token color) {
		int cnt = 0;
		for (int i = 0; i < data.length; i++) {
			// Only consecutive cells count; for example, o o . o o never reaches four.
			if (data[i] == color) {
				if (++cnt  == 4)
					return true;
			} else {
				cnt = 0;
			}
		}
		return false;
	}

	/**
	 * Free space in this row
	 * Optional: consider hint "previousToken"
	 */
	public int freeSpace(boolean considerPrevious) {
		int cnt = 0;
		for (int i = 0; i < data.length; i++) {
			// With considerPrevious, only empty cells that can be played now count. Data . . o .
			// with previous T f T T gives 2 this way, and 3 without it.
			if (considerPrevious) {
				if (data[i] == Token.EMPTY && previous[i])
					cnt++;
			} else {
				if (data[i] == Token.EMPTY)
					cnt++;
			}
		}
		return cnt;
	}
	
	/**
	 * Are all cells empty?
	 * 
	 * @return
	 */
	public boolean isEmpty() {
		for (Token t : data)
			if (!t.equals(Token.EMPTY))
				return false;
		return true;
	}

	/**
	 * Are all cells occupied?
	 * 
	 * @return
	 */
	public boolean isFull() {
		for (Token t : data)
			if (t.equals(Token.EMPTY))
				return false;
		return true;
	}

	
	/**
	 * number of cells, 0 without data
	 * 
	 * @return
	 */
	public int size() {
		return data == null ? 0 : data.length;
	}
	
	/**
	 * describe this row
	 */
	public String toString() {
		String s = "[" + data.length + "] ";
		s += "(" + label + ") " ;
		for (int i = 0; i < data.length; i++) {
			s += data[i] + "[" + previous[i] + "] ";
		}
		return s;
	}

	public String toPrettyString() {
		String s = "[" + data.length + "] ";
		s += "(" + label + ") " ;
		for (int i = 0; i < data.length; i++) {
			if (data[i] == Token.EMPTY)
				s += ".";
			else if (data[i] == Token.BLUE)
				s += "o";
			else if (data[i] == Token.RED)
				s += "x";
		}
		
		s += "    ";
		for (int i = 0; i < data.length; i++) {
			if (previous[i])
				s += "T";
			else
				s += "f";
		}
		return s;
	}

	/**
	 * Set every cell to the given token and annotation
	 * 
	 * @param t
	 * @param b
	 */
	public void fill(Token t, boolean b) {
		for (int i = 0; i < data.length; i++) {
			data[i] = t;
			previous[i] = b;
		}
	}

}
