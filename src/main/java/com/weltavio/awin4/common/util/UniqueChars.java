/*
 * Accumulates characters from strings, counting every character added while keeping each distinct
 * one only once.
 */
package com.weltavio.awin4.common.util;

import java.util.HashSet;

public class UniqueChars {

    private HashSet<Character> charSet = new HashSet<Character>();

    private int fullsize = 0;

    public void add(String s) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            charSet.add(c);
            fullsize++;
        }
    }

    public int fullsize() {
        return fullsize;
    }

    /**
     * Order follows HashSet iteration, not first appearance; after add("abca"), fullsize is 4 and
     * the result holds a, b and c in some order.
     */
    public String getUnique() {
        char[] cs = new char[charSet.size()];

        int i = 0;
        for (Character c : charSet) {
            cs[i] = c;
            i++;
        }

        String s = new String(cs);
        return s;
    }
}
