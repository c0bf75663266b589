package com.ralnolor.home.model.cache2;

import android.content.Context;
import android.text.TextUtils;

import com.ralnolor.home.util.StorageUtil;
import com.ralnolor.home.log.Logger;

import java.io.File;

/**
 * Static helpers that pick a directory for a CacheStore. The external, inner and root variants
 * return null when their directory is unavailable.
 */
public class CacheFactory {
    public static CacheStore obtain(Context context) {
        return obtain(context, null);
    }

    /**
     * A null or empty dirName uses CacheStore.of(context) with no subdirectory.
     */
    public static CacheStore obtain(Context context, String dirName) {
        CacheStore dac;
        if (!TextUtils.isEmpty(dirName))
            dac = CacheStore.of(context, dirName);
        else
            dac = CacheStore.of(context);
        return dac;
    }

    public static CacheStore obtainExternal(Context context) {
        return obtainExternal(context, null);
    }

    /*@return null if failed*/
    public static CacheStore obtainExternal(Context context, String dirName) {
        CacheStore dac = null;
        File dacFile = StorageUtil.getExternalCacheDirectory(context);
        if (dacFile != null) {
            if (!TextUtils.isEmpty(dirName)) {
                dacFile = new File(dacFile, dirName);
                dac = CacheStore.of(dacFile);
            } else {
                dac = CacheStore.of(dacFile);
            }
        }
        return dac;
    }

    public static CacheStore obtainPreferred(Context context) {
        return obtainPreferred(context, null);
    }

    /**
     * Tries the external cache directory first, then the context store, with the same dirName.
     */
    public static CacheStore obtainPreferred(Context context, String dirName) {
        CacheStore dac = obtainExternal(context, dirName);
        if (dac == null)
            dac = obtain(context, dirName);
        return dac;
    }

    /**
     * Prefers the external files directory over the internal one. If both fail, the result is
     * null.
     */
    public static CacheStore obtainDefault(Context context) {
        CacheStore dac = obtainExternalFiles(context);
        if (dac == null)
            dac = obtainInner(context);
        return dac;
    }

    /*@return null if failed*/
    public static CacheStore obtainInner(Context context) {
        CacheStore dac = null;
        File dacFile = StorageUtil.getFilesDirectory(context);
        if (dacFile != null) {
            dac = CacheStore.of(dacFile);
        } else {
            Logger.error("getInnerFilesDir fail!!!");
        }
        return dac;
    }

    /*@return null if failed*/
    public static CacheStore obtainExternalFiles(Context context) {
        CacheStore dac = null;
        File dacFile = StorageUtil.getExternalFilesDirectory(context);
        if (dacFile != null) {
            dac = CacheStore.of(dacFile);
        } else {
            Logger.error("getExternalFilesDir fail!!!");
        }
        return dac;
    }

    /**
     * Returns null when no SD card root path is found.
     */
    public static CacheStore obtainInRoot(Context context, String dirName) {
        CacheStore dac = null;
        String sdRootPath = StorageUtil.getSdCardPath();
        if (sdRootPath != null) {
            // The parts are joined by plain concatenation, so the root or dirName must carry the
            // separator: "/sd" + "x" gives "/sdx".
            dac = CacheStore.of(new File(sdRootPath + dirName));
        }
        return dac;
    }
}
