/*
 * Glide-backed IPreviewImageLoader that ImagePreviewManager falls back to when no other loader is
 * set.
 */
package com.ralnolor.home.support.imagepreview.loader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * 用Glide加载预览大图，按原图比例完整显示
 */
public class DefaultImageLoader implements IPreviewImageLoader {

    @Override
    public void displayImage(Context context, String url, ImageView imageView) {
        // fitCenter scales the whole image to fit inside the view while keeping its aspect ratio.
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions().fitCenter())
                .into(imageView);
    }

    @Override
    public void clearMemory(Context context) {
        // Clears only Glide's in-memory caches; the disk cache is kept.
        Glide.get(context).clearMemory();
    }
}
