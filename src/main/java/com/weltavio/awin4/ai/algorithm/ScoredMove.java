/*
 * Pairs a move with its minimax score. Defaults of move -1 and score 0.0 mean no move was chosen.
 */
package com.weltavio.awin4.ai.algorithm;

/**
 * Holds a move with score for Min/Max algorithm
 */

public class ScoredMove {

    int move = -1;
    double score = 0.0;

    public void setScore(double s) {
        score = s;
    }

    public double getScore() {
        return score;
    }

    public void setMove(int s) {
        move = s;
    }

    public int getMove() {
        return move;
    }

    @Override
    public String toString() {
        return "s=" + score + " m=" + move;
    }

    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof ScoredMove) {
            final ScoredMove that = (ScoredMove) o;
            // Scores within 1e-8 count as equal, but the moves must match exactly.
            return (!(Math.abs(this.score - that.score) > 0.00000001) && (this.move == that.move));
        }
        return false;
    }
}
