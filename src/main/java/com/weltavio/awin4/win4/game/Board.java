package com.weltavio.awin4.win4.game;

import com.badlogic.gdx.Gdx;
import com.weltavio.awin4.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Connect 4 stateless game board model.
 * 
 */
public class Board {

    private boolean disabled;

    /**
     * This is a dirty hack, but ... when new game you must do clear for correct values.
     */
    private int startcolor = -1;

    /** Board data. Row order. columns */
    private int[][] board;

    /** Move history of the given game */
    private List<Integer> moves;

    /** Number of rows of the board. */
    private int height;

    /** Number of columns of the board. */
    private int width;

    protected Board() {
    }

    /** Constructor for an empty board with the given dimensions. */
    public Board(int width, int height) {
        this();
        create(width, height);
    }

    /**
     * Allocates storage for the given size and empties it. Used by the constructors and by
     * copyFrom when the size changes.
     */
    private void create(int width, int height) {
        this.width = width;
        this.height = height;

        board = new int[height][width];

        moves = new ArrayList<Integer>(width * height);

        clear();
    }

    /** Copy constructor which will create a deep copy of the board. */
    public Board(Board o) {
        // Builds fresh arrays, so the copy shares no storage with o. disabled is not copied and
        // stays false.
        this(o.width, o.height);

        for (int r = 0; r < height; r++) {
            for (int c = 0; c < width; c++) {
                board[r][c] = o.board[r][c];
            }
        }

        for (Integer move : o.moves) {
            moves.add(move);
        }

        // Moves were copied directly rather than through move(), so startcolor has to be copied
        // explicitly.
        startcolor = o.startcolor;
    }

    /** Copy from another board */
    public void copyFrom(Board o) {

        // dimension change? recreate
        if (o.width != width || o.height != height) {
            create(o.width, o.height);
        }

        for (int r = 0; r < height; r++) {
            for (int c = 0; c < width; c++) {
                board[r][c] = o.board[r][c];
            }
        }

        moves.clear();
        for (Integer move : o.moves) {
            moves.add(move);
        }

        disabled = o.disabled;
        startcolor = o.startcolor;
    }

    /** Undo the last move */
    public void undo() {
        if (moves.size() >= 1) {
            int move = moves.get(moves.size() - 1);
            // The last move's piece is the top piece in that column, at height - 1. startcolor is
            // kept even when this removes the only move.
            int row = height(move) - 1;
            board[row][move] = 0;
            moves.remove(moves.size() - 1);
        }
    }

    /** Clear the board for reuse. */
    public void clear() {
        for (int r = 0; r < height; r++) {
            for (int c = 0; c < width; c++) {
                board[r][c] = 0;
            }
        }
        moves.clear();
        disabled = false;
        // -1 means no first move yet; move() sets it when the first piece is placed.
        startcolor = -1;
    }

    /**
     * When starting a new board, or refreshing on screen state, you'll want to know what color was used 1st.
     * 
     * @return color originally started. -1 means no info.
     */
    public int startColor() {
        return startcolor;
    }

    public void setDisabled(boolean status) {
        disabled = status;
    }

    public boolean isDisabled() {
        return disabled;
    }

    /** Get the height of the board. */
    public int height() {
        return height;
    }

    /** Get the width of the board. */
    public int width() {
        return width;
    }

    /**
     * Get the piece (or lack thereof) placed in the coordinates of the board. Note that the coordinates start at zero
     * at the bottom-left of the board.
     */
    public int get(int row, int col) {
        // Row 0 is the bottom row. A cell holds 0 when empty, or 1 or 2 for the two colors.
        return board[row][col];
    }

    /** Create a new board from a list of moves. */
    public Board(int width, int height, List<Integer> moves, int startcolor) {
        this(width, height);
        clear();

        // Kept even when moves is empty; otherwise the first move() sets the same value again.
        this.startcolor = startcolor;

        // Colors alternate through swapColor, so a start of 1 plays 1, 2, 1 and so on. A move into
        // a full column is skipped, but the color still swaps.
        int color = startcolor;
        for (Integer move : moves) {
            move(move, color);
            color = swapColor(color);
        }
    }

    /** Is the given row free to place a piece. */
    public boolean isRowFree(int move) {
        // The argument is a column index, and the limit is Config.BOARD_ROWS, not this board's height.
        return (height(move) < Config.BOARD_ROWS);
    }

    /**
     * Get the height of a specific column. This is the amount of pieces added to the column. A zero height means the
     * column is empty, while a height equal to the board height indicates a full column.
     */
    public int height(int move) {
        // Pieces stack from row 0 with no gaps, so the first empty cell gives the count. For
        // example, 3 pieces give 3.
        for (int i = 0; i < height; i++) {
            if (board[i][move] == 0) {
                return i;
            }
        }
        return height;
    }

    /** Number of moves in */
    public int size() {
        // Null-safe for a Board built with the protected constructor, which allocates nothing.
        return moves == null ? 0 : moves.size();
    }

    /** Get move history */
    public List<Integer> moves() {
        // Returns the live history list, not a copy. Edits to it are not reflected in the grid.
        return moves;
    }

    /**
     * Retrieve last move: column, row and color of the last piece dropped
     * 
     * @param m (result)
     */
    public void lastMove(Move m) {
        // All fields are zeroed first, so with no moves m reads color 0, column 0, row 0.
        m.color = 0;
        m.column = 0;
        m.row = 0;
        if (moves.size() >= 1) {
            Integer move = moves.get(moves.size() - 1);
            int height = height(move);
            if (height == 0) {
                // no move
            } else {
                int color = get(height - 1, move);
                m.color = color;
                m.column = move;
                m.row = height - 1;
            }
        }
    }

    /** Make a move on the board. Returns whether the move was valid. */
    public boolean move(int move, int color) {
        // A full column returns false and leaves both the grid and the history unchanged.
        int h = height(move);
        if (h >= this.height) {
            return false;
        } else {
            board[h][move] = color;
            // The first piece placed sets startcolor, whichever color it is.
            if (moves.size() == 0) {
                startcolor = color;
            }
            moves.add(move);
            return true;
        }
    }

    /** Convert a color to its opposite. */
    public int swapColor(int color) {
        // 1 and 2 swap (3 - color); 0 and negative values pass through unchanged.
        return color >= 1 ? 3 - color : color;
    }

    /** Convert a player to its opposite. */
    public int swapPlayer(int player) {
        // 0 and 1 swap (1 - player); negative values pass through unchanged.
        return player >= 0 ? 1 - player : player;
    }

    /** Logs the state of the board. Used for debugging. */
    public void debugPrint() {
        // Logs the top row first, so row 0 appears at the bottom of the output.
        for (int y = height - 1; y >= 0; y--) {
            String s = y + ": ";
            for (int x = 0; x < width; x++) {
                int c = board[y][x];
                s += (c == 0) ? "_" : (c == 1) ? "x" : "o";
            }
            Gdx.app.log(getClass().getSimpleName(), s);
        }
    }

    /**
     * Gets the winner of the game. Player X will return 1, and player O will return 2. A full board without winner
     * returns 0, otherwise no winner will return -1.
     * 
     * @param data
     *            optional: grid row and cols of the 4pc that are "scoring"
     */
    public int getWinner(int[] data) {
        // Check rows first.
        for (int r = 0; r < height; r++) {
            // Each window covers columns c-3..c, so c starts at 3. Empty cells count for neither
            // color.
            for (int c = 3; c < width; c++) {
                int red = 0;
                int blk = 0;
                for (int f = 0; f < 4; f++) {
                    int mark = board[r][c - f];

                    if (mark == 1) {
                        red++;
                    } else if (mark == 2) {
                        blk++;
                    }
                }

                // data receives 8 ints, the (row, col) pairs of the four winning cells, so it
                // needs a length of at least 8.
                if ((red == 4 || blk == 4) && data != null) {
                    for (int i = 0; i < 4; i++) {
                        // row
                        data[i * 2] = r;
                        // col
                        data[(i * 2) + 1] = c - i;
                    }
                }

                // Returns at the first winning window. Rows are checked first, then columns, then
                // diagonals, so when there are several lines only the first one found is reported.
                if (red == 4) {
                    return 1;
                } else if (blk == 4) {
                    return 2;
                }
            }
        }

        for (int c = 0; c < width; c++) {
            // Vertical windows cover rows r-3..r of column c.
            for (int r = 3; r < height; r++) {
                int red = 0;
                int blk = 0;
                for (int f = 0; f < 4; f++) {
                    int mark = board[r - f][c];

                    if (mark == 1) {
                        red++;
                    } else if (mark == 2) {
                        blk++;
                    }
                }

                if ((red == 4 || blk == 4) && data != null) {
                    for (int i = 0; i < 4; i++) {
                        data[i * 2] = r - i;
                        data[(i * 2) + 1] = c;
                    }
                }

                if (red == 4) {
                    return 1;
                } else if (blk == 4) {
                    return 2;
                }
            }
        }

        // Check to the top right.
        for (int r = height - 4; r >= 0; r--) {
            // Rising diagonals start at (r, c) and step +1 row and +1 column. Starting from height
            // - 4 and width - 4 keeps all four cells in range.
            for (int c = width - 4; c >= 0; c--) {
                int red = 0;
                int blk = 0;
                for (int f = 3; f >= 0; f--) {
                    int mark = board[r + f][c + f];

                    if (mark == 1) {
                        red++;
                    } else if (mark == 2) {
                        blk++;
                    }
                }

                if ((red == 4 || blk == 4) && data != null) {
                    for (int i = 3; i >= 0; i--) {
                        data[i * 2] = r + i;
                        data[(i * 2) + 1] = c + i;
                    }
                }

                if (red == 4) {
                    return 1;
                } else if (blk == 4) {
                    return 2;
                }
            }
        }

        // Check to the top left.
        for (int r = height - 4; r >= 0; r--) {
            for (int c = width - 4; c >= 0; c--) {
                int red = 0;
                int blk = 0;
                for (int f = 3; f >= 0; f--) {
                    // Cells are (r+f, c+3-f). For example, r = 0 and c = 0 covers (0,3), (1,2),
                    // (2,1) and (3,0).
                    int mark = board[r + f][c - f + 3];

                    if (mark == 1) {
                        red++;
                    } else if (mark == 2) {
                        blk++;
                    }
                }

                if ((red == 4 || blk == 4) && data != null) {
                    for (int i = 3; i >= 0; i--) {
                        data[i * 2] = r + i;
                        data[(i * 2) + 1] = c - i + 3;
                    }
                }

                if (red == 4) {
                    return 1;
                } else if (blk == 4) {
                    return 2;
                }
            }
        }

        // A draw is decided by a move count of 42 (7 columns by 6 rows), not by this board's size.
        // A win on the final move is still returned, because lines are checked first.
        if (moves.size() >= 42) {
            return 0;
        }
        return -1;
    }
}
