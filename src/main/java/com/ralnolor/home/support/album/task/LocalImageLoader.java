/*
 * Loads a local picture file into a grid cell with Glide, cropping it to fill the view.
 */
package com.ralnolor.home.support.album.task;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralnolor.home.support.album.AlbumImageLoader;

import java.io.File;

/**
 * 用Glide加载相册里的本地图片
 */
public class LocalImageLoader implements AlbumImageLoader {

    @Override
    public void loadImage(ImageView imageView, String path, int width, int height) {
        RequestOptions options = new RequestOptions().centerCrop();
        // Only with both sizes positive is decoding fixed to the cell's size; otherwise Glide
        // sizes it from the view.
        if (width > 0 && height > 0) {
            options = options.override(width, height);
        }
        Glide.with(imageView.getContext())
                .load(new File(path))
                .apply(options)
                .into(imageView);
    }
}
