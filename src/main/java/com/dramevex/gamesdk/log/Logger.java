/*
 * Holds two process-wide LogBase channels, dev and debug, behind a lazily created singleton, plus
 * static helpers that write straight to Android's log under one tag. logError sends the same line
 * to both channels, so whether it appears in each depends on that channel's open state, which is
 * set when the singleton is created.
 */
package com.dramevex.gamesdk.log;

import android.util.Log;

public class Logger {
    private static boolean isDebug = true;
    private static Logger sLogger;
    private LogBase devLogger = new LogBase();
    private LogBase debugLogger = new LogBase();

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    /**
     * Open states are fixed once, on the first call. isDevelop always returns true, so both
     * channels open, and then isDebug decides whether debug stays open. Calling setDebug after the
     * first rel, dev or debug call changes nothing.
     */
    static public Logger rel() {
        if (null == sLogger) {
            sLogger = new Logger();

            if (isDevelop()) {
                sLogger.devLogger.open();
                sLogger.debugLogger.open();
            } else {
                sLogger.devLogger.close();
            }

            if (isDebug) {
                sLogger.debugLogger.open();
            } else {
                sLogger.debugLogger.close();
            }
        }
        return sLogger;
    }

    static public LogBase dev() {
        return rel().devLogger;
    }

    static public LogBase debug() {
        return rel().debugLogger;
    }

    public static void logError(String eCode, String eMsg) {
        Logger.rel().debugLogger.e("sdk error found:code " + eCode + " msg " + eMsg);
        Logger.rel().devLogger.e("sdk error found:code " + eCode + " msg " + eMsg);

    }

    public static void e(String msg) {
        Log.e("herosdk_log", msg);
    }

    public static void i(String msg) {
        Log.i("herosdk_log", msg);
    }

    public static boolean isDevelop() {
        return true;
    }
}
