package com.ralnolor.home.support.album;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ralnolor.home.support.album.task.LocalImageLoader;

import java.util.ArrayList;

/**
 * 相册入口：从媒体库选图 album(fragment)，或拍照 camera(fragment)。
 * Both start AlbumActivity for a result on the fragment (or activity); in its onActivityResult,
 * parseResult(data) gives the chosen picture paths.
 */
public final class Album {

    static final String KEY_MODE = "album_mode";
    static final String KEY_TOOLBAR_COLOR = "toolbar_color";
    static final String KEY_STATUS_BAR_COLOR = "status_bar_color";
    static final String KEY_NAVIGATION_BAR_COLOR = "navigation_bar_color";
    static final String KEY_SELECT_COUNT = "select_count";
    static final String KEY_COLUMN_COUNT = "column_count";
    static final String KEY_ALLOW_CAMERA = "allow_camera";
    static final String KEY_OUTPUT_IMAGE_LIST = "output_image_list";

    static final int MODE_ALBUM = 0;
    static final int MODE_CAMERA = 1;

    private static AlbumConfig albumConfig;

    private Album() {
    }

    public static void initialize(AlbumConfig config) {
        albumConfig = config;
    }

    /**
     * The configuration given to initialize, or one with the Glide loader when none was given.
     */
    public static AlbumConfig getAlbumConfig() {
        if (albumConfig == null) {
            albumConfig = new AlbumConfig.Build().setImageLoader(new LocalImageLoader()).build();
        }
        return albumConfig;
    }

    /**
     * Picks pictures from the device's media store; the result goes to the fragment.
     */
    public static AlbumWrapper album(Fragment fragment) {
        return new AlbumWrapper(fragment, null);
    }

    /**
     * Picks pictures from the device's media store; the result goes to the activity.
     */
    public static AlbumWrapper album(Activity activity) {
        return new AlbumWrapper(null, activity);
    }

    /**
     * Takes one picture with the camera app; the result goes to the fragment.
     */
    public static CameraWrapper camera(Fragment fragment) {
        return new CameraWrapper(fragment, null);
    }

    /**
     * Takes one picture with the camera app; the result goes to the activity.
     */
    public static CameraWrapper camera(Activity activity) {
        return new CameraWrapper(null, activity);
    }

    private static void startForResult(Fragment fragment, Activity activity, Intent intent, int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * The chosen picture paths from a result of album() or camera(); empty when there are none.
     */
    public static ArrayList<String> parseResult(Intent intent) {
        ArrayList<String> list = intent == null ? null : intent.getStringArrayListExtra(KEY_OUTPUT_IMAGE_LIST);
        return list == null ? new ArrayList<String>() : list;
    }

    /**
     * Options of the picker screen.
     */
    public static class AlbumWrapper {

        private final Fragment fragment;
        private final Activity activity;
        private final Intent intent;
        private int requestCode;

        AlbumWrapper(Fragment fragment, Activity activity) {
            this.fragment = fragment;
            this.activity = activity;
            this.intent = new Intent(fragment != null ? fragment.getContext() : activity, AlbumActivity.class);
            intent.putExtra(KEY_MODE, MODE_ALBUM);
        }

        public AlbumWrapper requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public AlbumWrapper toolBarColor(int color) {
            intent.putExtra(KEY_TOOLBAR_COLOR, color);
            return this;
        }

        public AlbumWrapper statusBarColor(int color) {
            intent.putExtra(KEY_STATUS_BAR_COLOR, color);
            return this;
        }

        public AlbumWrapper navigationBarColor(int color) {
            intent.putExtra(KEY_NAVIGATION_BAR_COLOR, color);
            return this;
        }

        /**
         * At most this many pictures can be chosen.
         */
        public AlbumWrapper selectCount(int count) {
            intent.putExtra(KEY_SELECT_COUNT, count);
            return this;
        }

        public AlbumWrapper columnCount(int count) {
            intent.putExtra(KEY_COLUMN_COUNT, count);
            return this;
        }

        /**
         * With true the first cell of the grid takes a picture with the camera.
         */
        public AlbumWrapper camera(boolean hasCamera) {
            intent.putExtra(KEY_ALLOW_CAMERA, hasCamera);
            return this;
        }

        public void start() {
            startForResult(fragment, activity, intent, requestCode);
        }
    }

    /**
     * Options of a camera capture.
     */
    public static class CameraWrapper {

        private final Fragment fragment;
        private final Activity activity;
        private final Intent intent;
        private int requestCode;

        CameraWrapper(Fragment fragment, Activity activity) {
            this.fragment = fragment;
            this.activity = activity;
            this.intent = new Intent(fragment != null ? fragment.getContext() : activity, AlbumActivity.class);
            intent.putExtra(KEY_MODE, MODE_CAMERA);
        }

        public CameraWrapper requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public void start() {
            startForResult(fragment, activity, intent, requestCode);
        }
    }
}
