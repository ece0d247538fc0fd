/*
 * Sleeps the current thread for the given milliseconds, ignoring interruption.
 */
package com.weltavio.awin4.common.util;

public class SystemUtil {

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) { /* do nothing */
        }
    }
}
