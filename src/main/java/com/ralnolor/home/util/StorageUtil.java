/*
 * Resolves the app's storage directories, giving null for each external location unless external
 * storage is in the mounted state; the internal files directory is returned without that check.
 */
package com.ralnolor.home.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 存储目录。每个方法在目录不可用时返回null。
 */
public class StorageUtil {

    private static boolean isExternalMounted() {
        // Only MEDIA_MOUNTED counts, so a read-only mount or any other state makes every external
        // getter here return null.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static File getExternalCacheDirectory(Context context) {
        return isExternalMounted() ? context.getExternalCacheDir() : null;
    }

    public static File getExternalFilesDirectory(Context context) {
        return isExternalMounted() ? context.getExternalFilesDir(null) : null;
    }

    public static File getFilesDirectory(Context context) {
        return context.getFilesDir();
    }

    /**
     * SD卡根目录的路径（不带结尾的分隔符）
     */
    public static String getSdCardPath() {
        if (!isExternalMounted()) {
            return null;
        }
        File root = Environment.getExternalStorageDirectory();
        return root == null ? null : root.getAbsolutePath();
    }
}
