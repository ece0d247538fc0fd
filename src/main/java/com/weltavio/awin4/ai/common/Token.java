/*
 * Cell contents: empty or one of the two player colors.
 */
package com.weltavio.awin4.ai.common;

public enum Token {
    EMPTY, BLUE, RED
}
