package com.ralnolor.home.support.album;

import android.widget.ImageView;

/**
 * 相册中本地图片的加载
 */
public interface AlbumImageLoader {

    /**
     * Loads the picture file at path into imageView, scaled for a cell of width x height pixels.
     */
    void loadImage(ImageView imageView, String path, int width, int height);
}
