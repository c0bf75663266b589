/*
 * A scroll listener that calls onScrolledToBottom when a list comes to rest with its last row
 * visible.
 */
package com.ralnolor.home.util;

import android.widget.AbsListView;

/**
 * 列表滚动停在最底部时回调onScrolledToBottom。
 */
public abstract class OnBottomScrollListener implements AbsListView.OnScrollListener {

    public abstract void onScrolledToBottom();

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires only when scrolling stops, and only for a non-empty list. For example, with 20
        // rows a last visible position of 19 triggers it.
        if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0
                && view.getLastVisiblePosition() == view.getCount() - 1) {
            onScrolledToBottom();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
