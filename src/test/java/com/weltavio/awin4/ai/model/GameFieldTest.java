/*
 * Checks GameField's drop logic on pooled fields: tokens stack upward from the bottom row,
 * countFreeRows falls to -1 when a column fills, a deepCopy changes independently of its source,
 * and a field taken from the pool after free() is empty again.
 */
package com.weltavio.awin4.ai.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.weltavio.awin4.ai.common.Token;

import org.junit.Test;

public class GameFieldTest {

    @Test
    public void tokensStackFromTheBottomUntilTheColumnIsFull() {
        GameField gf = GameField.instance();
        // Row 5 is the bottom of a 6-row field, so an empty column reports 5.
        assertEquals(5, gf.countFreeRows(2));

        gf.setFieldStatus(2, Token.RED);
        gf.setFieldStatus(2, Token.BLUE);
        assertEquals(Token.RED, gf.getFieldStatus(2, 5));
        assertEquals(Token.BLUE, gf.getFieldStatus(2, 4));
        assertEquals(Token.EMPTY, gf.getFieldStatus(2, 3));
        assertEquals(3, gf.countFreeRows(2));

        // Four more tokens fill rows 3 to 0, giving six in column 2.
        for (int i = 0; i < 4; i++) {
            gf.setFieldStatus(2, Token.RED);
        }
        assertEquals(-1, gf.countFreeRows(2));
        assertFalse(gf.isRowFree(2));
        assertTrue(gf.isRowFree(3));

        GameField copy = gf.deepCopy();
        assertNotSame(gf, copy);
        copy.setFieldStatus(3, Token.BLUE);
        assertEquals(Token.EMPTY, gf.getFieldStatus(3, 5));
        assertEquals(Token.RED, copy.getFieldStatus(2, 0));

        gf.free();
        copy.free();
        GameField fresh = GameField.instance();
        assertEquals(Token.EMPTY, fresh.getFieldStatus(2, 5));
        fresh.free();
    }
}
