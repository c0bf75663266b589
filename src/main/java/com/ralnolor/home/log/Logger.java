/*
 * Wraps android.util.Log so that each message is written only when DebugFlags.debugMode is on;
 * errorForced is the one way to log regardless of it. The short overloads use the shared tag and
 * delegate to the forms that take a tag. The WithThrowable variants append
 * LogTrace.throwableLocation, which is empty for a null throwable.
 */
package com.ralnolor.home.log;

import android.util.Log;

import com.ralnolor.home.common.config.DebugFlags;

public class Logger {
    /**
     * Default tag used by every overload that takes no tag.
     */
    public static final String TAG = "app";
    /**
     * Aliases for the android.util.Log priority constants, for passing to isLoggable.
     */
    public static int LEVEL_VERBOSE = Log.VERBOSE;
    public static int LEVEL_ASSERT = Log.ASSERT;
    public static int LEVEL_DEBUG = Log.DEBUG;
    public static int LEVEL_ERROR = Log.ERROR;
    public static int LEVEL_INFO = Log.INFO;
    public static int LEVEL_WARN = Log.WARN;

    public static void debug(final String msg) {
        debug(TAG, msg);
    }

    public static void debug(final String tag, final String msg) {
        // Passes a null throwable, so the location suffix is empty and the message is logged as
        // given.
        debugWithThrowable(tag, msg, null);
    }

    public static void debugWithThrowable(final String tag, final String msg, final Throwable thr) {
        if (DebugFlags.debugMode) {
            Log.d(tag, msg + LogTrace.throwableLocation(thr));
        }
    }

    public static void error(final String msg) {
        error(TAG, msg);
    }

    public static void error(final String tag, final String msg) {
        // Not forced, so plain error calls log only in debug mode.
        errorForced(tag, msg, false);
    }

    public static void errorForced(final String tag, final String msg, boolean forced) {
        // A forced call writes the error even when debug mode is off.
        if (DebugFlags.debugMode || forced) {
            Log.e(tag, msg);
        }
    }

    public static void errorWithThrowable(final String tag, final String msg, final Throwable thr) {
        if (DebugFlags.debugMode) {
            Log.e(tag, msg + LogTrace.throwableLocation(thr));
        }
    }

    public static void warn(final String msg) {
        warn(TAG, msg);
    }

    public static void warn(final String tag, final String msg) {
        if (DebugFlags.debugMode) {
            Log.w(tag, msg);
        }
    }

    public static void warnWithThrowable(final String tag, final String msg, final Throwable thr) {
        if (DebugFlags.debugMode) {
            Log.w(tag, msg + LogTrace.throwableLocation(thr));
        }
    }

    public static void info(final String msg) {
        info(TAG, msg);
    }

    public static void info(final String tag, final String msg) {
        if (DebugFlags.debugMode) {
            Log.i(tag, msg);
        }
    }

    public static void infoWithThrowable(final String tag, final String msg, final Throwable thr) {
        if (DebugFlags.debugMode) {
            Log.i(tag, msg + LogTrace.throwableLocation(thr));
        }
    }

    public static void verbose(final String msg) {
        verbose(TAG, msg);
    }

    public static void verbose(final String tag, final String msg) {
        if (DebugFlags.debugMode) {
            Log.v(tag, msg);
        }
    }

    public static void verboseWithThrowable(final String tag, final String msg, final Throwable thr) {
        if (DebugFlags.debugMode) {
            Log.v(tag, msg + LogTrace.throwableLocation(thr));
        }
    }


    /**
     * Asks the platform whether the tag is enabled at that level, independently of debugMode; none
     * of the wrappers above consult it.
     */
    public static boolean isLoggable(String tag, int level){
        return Log.isLoggable(tag, level);
    }
}
