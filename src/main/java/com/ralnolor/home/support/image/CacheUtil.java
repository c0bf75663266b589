/*
 * Measures and clears the app's internal and external cache directories. getCacheSize walks both
 * trees recursively, adds up the file lengths and formats the total in 1024-based units.
 * clearCache runs on a ThreadUtil worker: it asks Glide to clear its disk cache, then deletes the
 * contents of both directories while leaving the directories themselves in place. Finally it posts
 * the optional callback to the main thread.
 */
package com.ralnolor.home.support.image;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.ralnolor.home.router.RouteCallback;
import com.ralnolor.home.router.RouteResult;
import com.ralnolor.home.util.ThreadUtil;

import java.io.File;
import java.util.Locale;

/**
 * 缓存大小与清理：应用的缓存目录（含Glide的图片缓存image_cache）和外部缓存目录。
 */
public class CacheUtil {

    /**
     * 缓存占用的大小，如"0B"、"12.50KB"、"3.20MB"
     */
    public static String getCacheSize(Context context) {
        // getExternalCacheDir returns null when external storage is unavailable; sizeOf counts
        // that as 0 bytes.
        long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        return formatSize(size);
    }

    /**
     * 在后台线程清空磁盘缓存，完成后在主线程回调callback（可为null）
     */
    public static void clearCache(final Context context, final RouteCallback callback) {
        // Only the application context is captured by the worker, so an Activity passed in is not
        // retained while the task runs.
        final Context appContext = context.getApplicationContext();
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Glide.get(appContext).clearDiskCache();
                } catch (RuntimeException e) {
                    // Glide not set up: its cache directory is deleted below with the rest
                }
                deleteContents(appContext.getCacheDir());
                deleteContents(appContext.getExternalCacheDir());
                // The callback is posted to the main looper so that it may update views; it
                // receives an empty RouteResult.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onRouteResult(new RouteResult());
                        }
                    }
                });
            }
        });
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0L;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0L;
        // listFiles returns null on an I/O error, and such a directory adds nothing to the total.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Subdirectories are emptied first because File.delete fails on a non-empty
                // directory; failed deletes are ignored.
                if (child.isDirectory()) {
                    deleteContents(child);
                }
                child.delete();
            }
        }
    }

    private static String formatSize(long size) {
        // Each threshold is 1024. For example, 1536 bytes gives 1.5 KB and is shown as "1.50KB";
        // 3,355,443 bytes gives "3.20MB". Locale.US keeps "." as the decimal separator.
        if (size < 1024L) {
            return size + "B";
        }
        double kb = size / 1024.0;
        if (kb < 1024) {
            return String.format(Locale.US, "%.2fKB", kb);
        }
        double mb = kb / 1024.0;
        if (mb < 1024) {
            return String.format(Locale.US, "%.2fMB", mb);
        }
        return String.format(Locale.US, "%.2fGB", mb / 1024.0);
    }
}
