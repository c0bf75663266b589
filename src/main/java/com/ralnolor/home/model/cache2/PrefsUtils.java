/*
 * Static helpers read, write and remove single values in Android SharedPreferences, choosing the
 * file by name. Every get, put and remove overload ends in getPrefs, which returns the default
 * preferences when the name is empty and a context is given. Otherwise it opens a named file,
 * using BaseApplication.instance when the context is null. Overloads without a prefsName pass
 * null, so with a context they share the default file. Writes go through apply, except the long
 * overload that can commit synchronously.
 */
package com.ralnolor.home.model.cache2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.ralnolor.home.application.BaseApplication;

/**
 * SharedPreferences 工具
 */
public class PrefsUtils {

    public static final String DEFAULT_PREFS_NAME = "sp_cache";

    /**
     * Picks the file. A name that is null or "" with a non-null context gives the default
     * preferences. A null context skips that branch even for an empty name, so the empty or null
     * name is passed to openPrefs and used as a file name on the application instance. Named files
     * open with MODE_MULTI_PROCESS on API 9 and above, and MODE_PRIVATE below that.
     */
    public static SharedPreferences getPrefs(Context context, String name) {
        if (TextUtils.isEmpty(name) && context != null) {
            return PreferenceManager.getDefaultSharedPreferences(context);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            return openPrefs(context, name, Context.MODE_MULTI_PROCESS);
        }
        return openPrefs(context, name, Context.MODE_PRIVATE);
    }

    /**
     * Only the local parameter is reassigned; the caller's reference is untouched. A null context
     * falls back to the application singleton, so BaseApplication.instance must be set before any
     * call made without a context.
     */
    private static SharedPreferences openPrefs(Context context, String prefsName, int mode) {
        if (context == null) {
            context = BaseApplication.instance;
        }
        return context.getSharedPreferences(prefsName, mode);
    }

    public static boolean put(Context context, String key, String value) {
        return put(context, key, value, null);
    }

    /**
     * apply updates the in-memory values at once and queues the disk write, so the constant true
     * says nothing about whether that write succeeded.
     */
    public static boolean put(Context context, String key, String value, String prefsName) {
        getPrefs(context, prefsName).edit().putString(key, value).apply();
        return true;
    }

    public static boolean put(Context context, String key, int value) {
        return put(context, key, value, null);
    }

    public static boolean put(Context context, String key, int value, String prefsName) {
        getPrefs(context, prefsName).edit().putInt(key, value).apply();
        return true;
    }

    public static boolean put(Context context, String key, long value) {
        // Defaults to apply. Passing true picks the long/boolean overload, which sends a null
        // prefsName on, so the write lands in the default file.
        return put(context, key, value, true);
    }

    public static boolean put(Context context, String key, long value, boolean isApply) {
        return put(context, key, value, null, isApply);
    }

    /**
     * With isApply true the write is asynchronous and the method returns true. With false it
     * blocks on commit and returns commit's result, so only this path reports a failed write.
     * Example: put(ctx, "t", 5L, null, false) returns whatever commit gives for the default
     * preferences.
     */
    public static boolean put(Context context, String key, long value, String prefsName, boolean isApply) {
        boolean result = true;
        if (isApply) {
            getPrefs(context, prefsName).edit().putLong(key, value).apply();
        } else {
            result = getPrefs(context, prefsName).edit().putLong(key, value).commit();
        }
        return result;
    }

    public static boolean put(Context context, String key, float value) {
        return put(context, key, value, null);
    }

    public static boolean put(Context context, String key, float value, String prefsName) {
        getPrefs(context, prefsName).edit().putFloat(key, value).apply();
        return true;
    }

    public static boolean put(Context context, String key, boolean value) {
        return put(context, key, value, null);
    }

    public static boolean put(Context context, String key, boolean value, String prefsName) {
        getPrefs(context, prefsName).edit().putBoolean(key, value).apply();
        return true;
    }

    public static String get(Context context, String key, String defValue) {
        return get(context, key, defValue, null);
    }

    public static String get(Context context, String key, String defValue, String prefsName) {
        // defValue comes back only when the key is absent. SharedPreferences throws
        // ClassCastException when the key holds another type, and the same holds for the int,
        // long, float and boolean reads below. For example, reading with an int default where a
        // long was stored fails instead of returning the default.
        return getPrefs(context, prefsName).getString(key, defValue);
    }

    public static int get(Context context, String key, int defValue) {
        return get(context, key, defValue, null);
    }

    public static int get(Context context, String key, int defValue, String prefsName) {
        return getPrefs(context, prefsName).getInt(key, defValue);
    }

    public static long get(Context context, String key, long defValue) {
        return get(context, key, defValue, null);
    }

    public static long get(Context context, String key, long defValue, String prefsName) {
        return getPrefs(context, prefsName).getLong(key, defValue);
    }

    public static float get(Context context, String key, float defValue) {
        return get(context, key, defValue, null);
    }

    public static float get(Context context, String key, float defValue, String prefsName) {
        return getPrefs(context, prefsName).getFloat(key, defValue);
    }

    public static boolean get(Context context, String key, boolean defValue) {
        return get(context, key, defValue, null);
    }

    public static boolean get(Context context, String key, boolean defValue, String prefsName) {
        return getPrefs(context, prefsName).getBoolean(key, defValue);
    }

    /**
     * A null prefsName targets the default preferences when a context is given; the three-argument
     * overload applies the removal asynchronously.
     */
    public static void remove(Context context, String key) {
        remove(context, key, null);
    }

    // Typed names for the same reads and writes: a null prefsName is the default preferences, the
    // file the get/put overloads above use.

    public static String getString(Context context, String key, String defValue) {
        return get(context, key, defValue, null);
    }

    public static String getString(Context context, String key, String defValue, String prefsName) {
        return get(context, key, defValue, prefsName);
    }

    public static boolean putString(Context context, String key, String value) {
        return put(context, key, value, null);
    }

    public static boolean putString(Context context, String key, String value, String prefsName) {
        return put(context, key, value, prefsName);
    }

    public static int getInt(Context context, String key, int defValue) {
        return get(context, key, defValue, null);
    }

    public static boolean putInt(Context context, String key, int value) {
        return put(context, key, value, null);
    }

    public static long getLong(Context context, String key, long defValue) {
        return get(context, key, defValue, null);
    }

    /**
     * Passing true picks the long/boolean overload, so this writes with apply and returns true
     * rather than commit's result.
     */
    public static boolean putLong(Context context, String key, long value) {
        return put(context, key, value, true);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return get(context, key, defValue, null);
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        return put(context, key, value, null);
    }

    /**
     * Removing an absent key leaves the file as it was. apply makes the removal visible to later
     * reads in this process immediately.
     */
    public static void remove(Context context, String key, String prefsName) {
        getPrefs(context, prefsName).edit().remove(key).apply();
    }
}
