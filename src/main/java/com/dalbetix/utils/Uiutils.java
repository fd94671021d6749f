/*
 * Debounces clicks with a shared timestamp across all callers.
 */
package com.dalbetix.utils;

public class Uiutils {
    private static long lastClickTime;
    public static synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        // The first call returns false because the timestamp starts at 0, and rejected calls leave
        // the timestamp unchanged.
        if ( time - lastClickTime < 1000 ) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
