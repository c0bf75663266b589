/*
 * RecyclerView scroll listener whose callbacks only pass through to the superclass; the static
 * pauseImageLoad and resumeImageLoad helpers forward to pauseRequests and resumeRequests on the
 * ImageLoader obtained for a context.
 */
package com.ralnolor.home.ui.scroll;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.ralnolor.home.support.image.ImageLoader;

/**
 * 类描述：图片加载滚动监听
 */
public class ImageLoadScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        switch (newState) {
            default:
                break;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }

    public static void pauseImageLoad(Context context) {
        ImageLoader.with(context).pauseRequests();
    }

    public static void resumeImageLoad(Context context) {
        ImageLoader.with(context).resumeRequests();
    }
}
