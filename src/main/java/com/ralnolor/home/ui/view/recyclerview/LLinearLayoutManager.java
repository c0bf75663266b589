/*
 * A LinearLayoutManager, vertical by default, whose smooth scroll brings the target row to the top
 * edge at a set speed in place of the default scroller's.
 */
package com.ralnolor.home.ui.view.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * 列表的LayoutManager：smoothScrollToPosition 把目标行滚动到顶部，速度较快
 */
public class LLinearLayoutManager extends LinearLayoutManager {

    /**
     * Time to scroll one inch. The speed per pixel is this divided by densityDpi, so at 320 dpi it
     * is 50/320, about 0.156 ms per pixel.
     */
    private static final float MILLISECONDS_PER_INCH = 50f;

    public LLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                // SNAP_TO_START lines the target's top up with the list's top, even when the row
                // is already visible further down.
                return SNAP_TO_START;
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }
        };
        // A scroller serves one run only, so a new one is built on each call.
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
