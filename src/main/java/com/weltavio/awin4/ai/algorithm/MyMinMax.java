/*
 * Picks a move by searching SearchState positions. minmax runs plain minimax to max_depth, and
 * alphabeta runs the same search with cutoffs through the mutually recursive maxscore and
 * minscore. Both treat the caller as the maximizing side and, for each move, deep-copy the state,
 * apply the move, recurse one ply shallower and free the copy. Terminal positions return score()
 * pushed further from zero by depthScore of the remaining depth; positions reached at depth 0
 * return heuristic().
 */
package com.weltavio.awin4.ai.algorithm;

/**
 * Implements MINIMAX algorithm with optional ALPHA-BETA pruning
 */
public class MyMinMax {

    public MyMinMax() {
    }

    /**
     * Plain minimax search returning the best scored move
     *
     * @param state
     * @param max_depth
     * @return score state
     */
    public ScoredMove minmax ( final SearchState state, final int max_depth ) {

        // The root is always the maximizing side.
        final ScoredMove r = minimax( state, max_depth, true );
        return r;
    }

    /**
     * Only inner nodes set a move; leaf results keep move -1. A non-terminal node with depth left
     * but no possible moves returns negative or positive infinity with move -1.
     */
    private ScoredMove minimax( SearchState node, int depth, boolean maximizingPlayer) {

        final ScoredMove bestValue = new ScoredMove();
        // A positive score gains depthScore(depth) and a negative one loses it, so a draw of 0 is
        // unchanged. Example: score 1 with depthScore(3)=0.25 gives 1.25, and score -1 gives
        // -1.25.
        if ( node.isTerminal() ) {
            double score = node.score();
            if ( score > 0 )
                score += node.depthScore(depth);
            else
            if ( score < 0 )
                score -= node.depthScore(depth);

            bestValue.setScore(score);
        }
        else {
            if ( depth <= 0 ) {

                final double score = node.heuristic();
                bestValue.setScore(score);
            }
            else {
                if (maximizingPlayer) {
                    bestValue.setScore(Double.NEGATIVE_INFINITY);
                    for ( final int move : node.possibleMoves()) {

                        // The child is a copy, so node keeps its position across the loop; the
                        // copy is freed once its value is read.
                        final SearchState child = node.deepCopy();
                        child.move( move );
                        final ScoredMove val = minimax(child, depth - 1, false);
                        child.free();
                        // The comparison is strict, so among equal scores the first move in
                        // possibleMoves order wins.
                        if ( val.getScore() > bestValue.getScore()) {
                            bestValue.setScore(val.getScore());
                            bestValue.setMove(move);
                        }
                    }
                } else {
                    bestValue.setScore(Double.POSITIVE_INFINITY);
                    for ( final int move : node.possibleMoves()) {

                        final SearchState child = node.deepCopy();
                        child.move( move );
                        final ScoredMove val = minimax(child, depth - 1, true);
                        child.free();
                        // Strict here too, so ties keep the earliest move.
                        if ( val.getScore() < bestValue.getScore()) {
                            bestValue.setScore(val.getScore());
                            bestValue.setMove(move);
                        }
                    }
                }
            }
        }

        return bestValue;
    }


    /**
     * ALPHA BETA PRUNING
     *
     * @param state      Board status
     * @param max_depth  max depth
     * @return Proposed Move
     */
    public ScoredMove alphabeta(final SearchState state, final int max_depth) {

        // alpha holds the best root value so far and is passed as the lower bound to each later
        // child search, so later moves can be cut off against it.
        double alpha = Double.NEGATIVE_INFINITY;

        Integer bestMove = null;

        for (final int m : state.possibleMoves()) {

            final SearchState s = state.deepCopy();
            s.move(m);

            // One ply is used by the root move itself, which matches minmax counting depth down
            // from max_depth.
            final double val = minscore(s, max_depth - 1, alpha, Double.POSITIVE_INFINITY);
            s.free();

            if (val > alpha) {
                alpha = val;
                bestMove = m;
            }
        }

        ScoredMove best = new ScoredMove();
        // bestMove stays null when there are no moves or every child scores negative infinity, and
        // then the defaults are returned: move -1, score 0.0.
        if ( bestMove != null ) {
            best.move = bestMove;
            best.score = alpha;
        }
        return best;
    }

    /**
     * Value for the maximizing side within the window [alpha, beta]. On a cutoff it returns beta
     * itself rather than the child's value.
     */
    private double maxscore(final SearchState state, final int depth, double alpha, final double beta) {

        if (state.isTerminal()) {
            double score = state.score();
            if ( score > 0 )
                score += state.depthScore(depth);
            else
            if ( score < 0 )
                score -= state.depthScore(depth);

            return score;
        }

        if (depth > 0) {
            for (final int m : state.possibleMoves()) {

                final SearchState s = state.deepCopy();
                s.move(m);

                final double val = minscore(s, depth - 1, alpha, beta);
                s.free();

                if (val > alpha) {
                    alpha = val;
                }
                // Once alpha reaches beta, the minimizing parent already has a move at least this
                // good, so the remaining moves are skipped.
                if (alpha >= beta) return beta;
            }
            // With no moves at depth above 0, alpha is returned as it was passed in.
            return alpha;
        }

        final double h = state.heuristic();

        return h;
    }

    /**
     * Mirror of maxscore for the minimizing side: it lowers beta and returns alpha on a cutoff.
     */
    private double minscore(final SearchState state, final int depth, final double alpha, double beta) {


        if (state.isTerminal()) {
            double score = state.score();
            if ( score > 0 )
                score += state.depthScore(depth);
            else
            if ( score < 0 )
                score -= state.depthScore(depth);

            return score;
        }

        if (depth > 0) {
            for (final int m : state.possibleMoves()) {

                final SearchState s = state.deepCopy();
                s.move(m);

                final double val = maxscore(s, depth - 1, alpha, beta );
                s.free();

                if (val < beta) {
                    beta = val;
                }
                // The maximizing parent already has alpha, so this branch cannot improve on it and
                // the search stops here.
                if (alpha >= beta) return alpha;
            }
            return beta;
        }

        final double h = state.heuristic();

        return h;
    }
}
