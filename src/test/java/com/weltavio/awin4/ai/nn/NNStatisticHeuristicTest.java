/*
 * Loads both network files into an NNStatisticHeuristic and checks only the sign of its score.
 * With a lone RED stone at field 3 the score is positive whichever token is asked for; with a lone
 * BLUE stone it is negative.
 */
package com.weltavio.awin4.ai.nn;

import static org.junit.Assert.assertTrue;

import com.weltavio.awin4.ai.TestApp;
import com.weltavio.awin4.ai.common.Token;
import com.weltavio.awin4.ai.model.GameField;

import org.junit.Test;

public class NNStatisticHeuristicTest {

    /** Both networks answer for RED: a lone centre stone is good when RED, bad when BLUE. */
    @Test
    public void bothNetworksArePositiveForRed() {
        TestApp.ensure();
        NNStatisticHeuristic h = new NNStatisticHeuristic();
        h.load("ai/network_red.eg", "ai/network_blue.eg");
        GameField gf = GameField.instance();

        gf.setFieldStatus(3, Token.RED);
        assertTrue(h.computeHeuristic(gf, Token.RED) > 0);
        assertTrue(h.computeHeuristic(gf, Token.BLUE) > 0);

        // Clears the RED stone first.
        gf.reset();
        gf.setFieldStatus(3, Token.BLUE);
        assertTrue(h.computeHeuristic(gf, Token.RED) < 0);
        assertTrue(h.computeHeuristic(gf, Token.BLUE) < 0);

        gf.free();
    }
}
