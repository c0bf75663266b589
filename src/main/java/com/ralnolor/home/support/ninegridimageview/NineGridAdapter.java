package com.ralnolor.home.support.ninegridimageview;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

/**
 * 九宫格的图片加载和创建
 */
public abstract class NineGridAdapter<T> {

    /**
     * Loads one item into its image view.
     */
    protected abstract void displayImage(Context context, ImageView imageView, T t);

    /**
     * Makes the view of one cell; by default a centre-cropped ImageView.
     */
    protected ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    /**
     * Called when a cell is tapped, before the grid's item click listener.
     */
    protected void onItemClick(Context context, ImageView imageView, int index, List<T> list) {
    }
}
