/*
 * A thin wrapper over android.util.Log with one process-wide switch: d and i check enabled, which
 * starts false and is set by ElviZaAds.enableLogging, while w and e always write.
 */
package com.elviza.android.ads;

import android.util.Log;

/**
 * SDK log. Debug and info lines are written only while logging is enabled.
 */
public final class ChocolateLogger {

    static boolean enabled;

    private ChocolateLogger() {
    }

    public static void d(String tag, String message) {
        if (enabled) Log.d(tag, message);
    }

    public static void i(String tag, String message) {
        if (enabled) Log.i(tag, message);
    }

    public static void i(String tag, String message, Throwable t) {
        if (enabled) Log.i(tag, message, t);
    }

    /**
     * Warnings and errors ignore the switch.
     */
    public static void w(String tag, String message) {
        Log.w(tag, message);
    }

    public static void w(String tag, String message, Throwable t) {
        Log.w(tag, message, t);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void e(String tag, String message, Throwable t) {
        Log.e(tag, message, t);
    }
}
