/*
 * Fluent builder that fills an Intent for ImagePreviewActivity and starts it. Each setter writes
 * one extra under a KEY_ constant that the activity reads back. The with and set* methods are
 * aliases that delegate to the short forms. Extras left unset fall back to the activity's
 * defaults: an empty list, the first image and the Number indicator. start launches the screen
 * without a transition animation.
 */
package com.ralnolor.home.support.imagepreview;

import android.app.Activity;
import android.content.Intent;

import com.ralnolor.home.support.imagepreview.enitity.ThumbViewInfo;

import java.util.ArrayList;

/**
 * 打开大图预览：ImagePreviewBuilder.from(activity).images(list).index(i).start()
 */
public class ImagePreviewBuilder {

    /**
     * These keys tie the builder to ImagePreviewActivity, which reads the same constants, so a
     * value changed here changes both sides.
     */
    public static final String KEY_IMAGE_PATHS = "imagePaths";
    public static final String KEY_POSITION = "position";
    public static final String KEY_TYPE = "type";

    /**
     * Number shows "2/5" over the images, Dot a row of dots.
     */
    public enum IndicatorType {
        Dot, Number
    }

    private final Activity activity;
    private final Intent intent;

    private ImagePreviewBuilder(Activity activity) {
        this.activity = activity;
        this.intent = new Intent(activity, ImagePreviewActivity.class);
    }

    public static ImagePreviewBuilder from(Activity activity) {
        return new ImagePreviewBuilder(activity);
    }

    /**
     * Same as {@link #from(Activity)}.
     */
    public static ImagePreviewBuilder with(Activity activity) {
        return from(activity);
    }

    public ImagePreviewBuilder images(ArrayList<ThumbViewInfo> images) {
        // ThumbViewInfo is Parcelable, so the list travels inside the Intent with each item's url
        // and bounds.
        intent.putParcelableArrayListExtra(KEY_IMAGE_PATHS, images);
        return this;
    }

    /**
     * Same as {@link #images(ArrayList)}.
     */
    public ImagePreviewBuilder setThumbList(ArrayList<ThumbViewInfo> images) {
        return images(images);
    }

    /**
     * The image shown first.
     */
    public ImagePreviewBuilder index(int position) {
        intent.putExtra(KEY_POSITION, position);
        return this;
    }

    /**
     * Same as {@link #index(int)}.
     */
    public ImagePreviewBuilder setStartIndex(int position) {
        return index(position);
    }

    public ImagePreviewBuilder indicatorType(IndicatorType type) {
        intent.putExtra(KEY_TYPE, type);
        return this;
    }

    /**
     * Same as {@link #indicatorType(IndicatorType)}.
     */
    public ImagePreviewBuilder setIndicatorType(IndicatorType type) {
        return indicatorType(type);
    }

    public void start() {
        activity.startActivity(intent);
        // Called right after startActivity to suppress the opening animation; the activity's
        // finish does the same when it closes.
        activity.overridePendingTransition(0, 0);
    }
}
