/*
 * Position contract for MyMinMax: scoring, legal moves, applying moves, copying and releasing
 * copies.
 */
package com.weltavio.awin4.ai.algorithm;

import java.util.List;

public interface SearchState {

    double score();
    double depthScore(int depth);
    List<Integer> possibleMoves();
    void move(int m);
    boolean isTerminal();
    double heuristic();
    SearchState deepCopy();
    void free();
}
