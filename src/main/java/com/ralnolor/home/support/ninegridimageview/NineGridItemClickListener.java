package com.ralnolor.home.support.ninegridimageview;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

/**
 * 九宫格图片点击监听
 */
public interface NineGridItemClickListener<T> {

    /**
     * @param index index of the tapped image in list
     * @param list  the images the grid shows now
     */
    void onItemClick(Context context, ImageView imageView, int index, List<T> list);
}
