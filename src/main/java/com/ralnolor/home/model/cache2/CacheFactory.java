/*
 * Builds CacheStore instances over different storage roots and chooses between them. Internal
 * stores come from CacheStore.of with the context, while the other stores use a directory that
 * StorageUtil resolves; when that directory is null, those methods return null. obtainPreferred
 * tries the external cache directory before the internal store, and obtainDefault tries the
 * external files directory before the internal files directory, each falling back only on null.
 */
package com.ralnolor.home.model.cache2;

import android.content.Context;
import android.text.TextUtils;

import com.ralnolor.home.util.StorageUtil;
import com.ralnolor.home.log.Logger;

import java.io.File;

public class CacheFactory {
    public static CacheStore obtain(Context context) {
        return obtain(context, null);
    }

    public static CacheStore obtain(Context context, String dirName) {
        CacheStore cacheStore;
        // A null or empty name picks the store's default location instead of a named subdirectory.
        if (!TextUtils.isEmpty(dirName))
            cacheStore = CacheStore.of(context, dirName);
        else
            cacheStore = CacheStore.of(context);
        return cacheStore;
    }

    public static CacheStore obtainExternal(Context context) {
        return obtainExternal(context, null);
    }

    /*@return null if failed*/
    public static CacheStore obtainExternal(Context context, String dirName) {
        CacheStore cacheStore = null;
        File dir = StorageUtil.getExternalCacheDirectory(context);
        if (dir != null) {
            // The name becomes a subdirectory of the external cache directory; without a name the
            // directory itself is used.
            if (!TextUtils.isEmpty(dirName)) {
                dir = new File(dir, dirName);
                cacheStore = CacheStore.of(dir);
            } else {
                cacheStore = CacheStore.of(dir);
            }
        }
        return cacheStore;
    }

    public static CacheStore obtainPreferred(Context context) {
        return obtainPreferred(context, null);
    }

    public static CacheStore obtainPreferred(Context context, String dirName) {
        CacheStore cacheStore = obtainExternal(context, dirName);
        // Falls back only when the external cache directory is unavailable.
        if (cacheStore == null)
            cacheStore = obtain(context, dirName);
        return cacheStore;
    }

    public static CacheStore obtainDefault(Context context) {
        // Both attempts can return null, and in that case this method returns null too.
        CacheStore cacheStore = obtainExternalFiles(context);
        if (cacheStore == null)
            cacheStore = obtainInner(context);
        return cacheStore;
    }

    /*@return null if failed*/
    public static CacheStore obtainInner(Context context) {
        CacheStore cacheStore = null;
        File dir = StorageUtil.getFilesDirectory(context);
        if (dir != null) {
            cacheStore = CacheStore.of(dir);
        } else {
            Logger.error("getInnerFilesDir fail!!!");
        }
        return cacheStore;
    }

    /*@return null if failed*/
    public static CacheStore obtainExternalFiles(Context context) {
        CacheStore cacheStore = null;
        File dir = StorageUtil.getExternalFilesDirectory(context);
        if (dir != null) {
            cacheStore = CacheStore.of(dir);
        } else {
            Logger.error("getExternalFilesDir fail!!!");
        }
        return cacheStore;
    }

    public static CacheStore obtainInRoot(Context context, String dirName) {
        CacheStore cacheStore = null;
        String sdRootPath = StorageUtil.getSdCardPath();
        if (sdRootPath != null) {
            // The name is appended to the root path as a plain string, so any separator must
            // already be in one of them.
            cacheStore = CacheStore.of(new File(sdRootPath + dirName));
        }
        return cacheStore;
    }
}
