package com.ralnolor.home.support.imagepreview.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * 大图预览的图片加载
 */
public interface IPreviewImageLoader {

    /**
     * Loads the image at url (network address or local path) into imageView.
     */
    void displayImage(Context context, String url, ImageView imageView);

    /**
     * Frees memory held for previewed images.
     */
    void clearMemory(Context context);
}
