/*
 * Static entry point to Glide: it exposes Glide's cache folders, global instance and test hooks,
 * and hands out request managers typed as ImageRequestManager. Each with overload ties requests to
 * the lifetime of the given context, activity, fragment or view, as Glide does.
 */
package com.ralnolor.home.support.image;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.io.File;

/**
 * 图片加载的类，配合Glide使用。
 */
public final class ImageLoader {
    /**
     * Private so the class is used only through its static methods.
     */
    private ImageLoader() {

    }

    /**
     * Glide's default photo cache folder; it may be null, so callers must check.
     */
    @Nullable
    public static File getCacheDir(Context context) {
        return com.bumptech.glide.Glide.getPhotoCacheDir(context);
    }

    /**
     * Like getCacheDir but for the named subfolder.
     */
    @Nullable
    public static File getNamedCacheDir(Context context, String cacheFile) {
        return com.bumptech.glide.Glide.getPhotoCacheDir(context,cacheFile);
    }

    public static com.bumptech.glide.Glide getGlide(Context context) {
        return com.bumptech.glide.Glide.get(context);
    }

    /**
     * Replaces the global Glide instance; meant for tests, as are initGlide and tearDown.
     */
    @android.support.annotation.VisibleForTesting
    @Deprecated
    @SuppressLint("VisibleForTests")
    public static void setGlide(com.bumptech.glide.Glide glide) {
        com.bumptech.glide.Glide.init(glide);
    }

    @android.support.annotation.VisibleForTesting
    @SuppressLint("VisibleForTests")
    public static void initGlide(Context context, com.bumptech.glide.GlideBuilder builder){
        com.bumptech.glide.Glide.init(context,builder);
    }

    @android.support.annotation.VisibleForTesting
    @SuppressLint("VisibleForTests")
    public static void tearDown() {
        com.bumptech.glide.Glide.tearDown();
    }

    /**
     * The cast succeeds only when Glide produces ImageRequestManager instances; otherwise each
     * with overload throws ClassCastException.
     */
    public static ImageRequestManager with(Context context) {
        return (ImageRequestManager) com.bumptech.glide.Glide.with(context);
    }

    public static ImageRequestManager with(Activity activity) {
        return (ImageRequestManager) com.bumptech.glide.Glide.with(activity);
    }

    public static ImageRequestManager with(FragmentActivity activity) {
        return (ImageRequestManager) com.bumptech.glide.Glide.with(activity);
    }


    public static ImageRequestManager with(Fragment fragment) {
        return (ImageRequestManager) com.bumptech.glide.Glide.with(fragment);
    }

    public static ImageRequestManager with(android.support.v4.app.Fragment fragment) {
        return (ImageRequestManager) com.bumptech.glide.Glide.with(fragment);
    }


    public static ImageRequestManager with(View view) {
        return (ImageRequestManager) com.bumptech.glide.Glide.with(view);
    }

}
