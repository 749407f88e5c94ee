/*
 * Writes every message under one tag, and only while setLogEnabled(true) is in effect; it is off
 * by default. The overloads fall into a few paths: debug lines (log, debug, the six-argument
 * logAd), info event lines prefixed "event:" (the four-argument logAd and its aliases), a verbose
 * line (trace), and error-level lines (error and its logError and logException aliases).
 */
package com.dordevo.adx.sdk.rule;

import android.util.Log;

/** The SDK's log, written through android.util.Log while enabled. */
public final class Logger2 {
    private static final String TAG = "DordevoSdk";
    /**
     * Read on every call, so toggling takes effect at once.
     */
    private static boolean enabled = false;

    public static void setLogEnabled(boolean enable) {
        enabled = enable;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    private static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            // Null parts are skipped and the rest joined by single spaces: join("[a]", null, "x")
            // gives "[a] x".
            if (part == null) continue;
            if (sb.length() > 0) sb.append(' ');
            sb.append(part);
        }
        return sb.toString();
    }

    public static void log(String tag, String method, String platform, String adType, String page, String msg) {
        // The tag is always bracketed, so a null tag still prints as "[null]".
        if (enabled) Log.d(TAG, join("[" + tag + "]", method, platform, adType, page, msg));
    }

    public static void log(String placement, String type, String page, String msg) {
        if (enabled) Log.d(TAG, join(placement, type, page, msg));
    }

    public static void log(String msg) {
        if (enabled) Log.d(TAG, msg);
    }

    public static void log(Throwable e) {
        // String.valueOf keeps a null throwable from failing as the message.
        if (enabled) Log.d(TAG, String.valueOf(e), e);
    }

    public static void log(String msg, Throwable e) {
        if (enabled) Log.d(TAG, msg, e);
    }

    public static void logAd(String tag, String method, String platform, String adType, String page, String msg) {
        log(tag, method, platform, adType, page, msg);
    }

    public static void logAd(String placement, String type, String page, String msg) {
        // Goes to info level, unlike the six-argument form, which logs at debug level.
        if (enabled) Log.i(TAG, join("event:", placement, type, page, msg));
    }

    public static void logAdEvent(String placement, String type, String page, String msg) {
        logAd(placement, type, page, msg);
    }

    public static void logEvent(String placement, String type, String page, String msg) {
        logAd(placement, type, page, msg);
    }

    public static void event(String placement, String type, String page, String msg) {
        logAd(placement, type, page, msg);
    }

    public static void debug(String msg) {
        if (enabled) Log.d(TAG, msg);
    }

    /**
     * The only verbose-level output.
     */
    public static void trace(String msg) {
        if (enabled) Log.v(TAG, msg);
    }

    public static void info(String msg) {
        if (enabled) Log.i(TAG, msg);
    }

    public static void warn(String msg) {
        if (enabled) Log.w(TAG, msg);
    }

    public static void error(String msg) {
        if (enabled) Log.e(TAG, msg);
    }

    public static void error(Throwable e) {
        // The throwable's text serves as the message, and its stack trace is logged too.
        if (enabled) Log.e(TAG, String.valueOf(e), e);
    }

    public static void error(String msg, Throwable e) {
        if (enabled) Log.e(TAG, msg, e);
    }

    public static void logError(Throwable e) {
        error(e);
    }

    public static void logError(String msg, Throwable e) {
        error(msg, e);
    }

    public static void logException(Throwable e) {
        error(e);
    }

    public static void logException(String msg, Throwable e) {
        error(msg, e);
    }
}
