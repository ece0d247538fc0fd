/*
 * Lazily created shared holder of one java.util.Random, reached through instance().
 */
package com.weltavio.awin4.common.util;

/** Random number generation, singleton pattern accessor */
public class Rnd {

    private static Rnd us = null;

    private java.util.Random rnd = null;

    private Rnd() {
        rnd = new java.util.Random();
    }

    public static Rnd instance() {

        if (us == null)
            us = new Rnd();
        return us;
    }

    /**
     * Returns the same generator on every call, so all callers draw from one sequence.
     */
    public java.util.Random rnd() {
        return rnd;
    }
}
