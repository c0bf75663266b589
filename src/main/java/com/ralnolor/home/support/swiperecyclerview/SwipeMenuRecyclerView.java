/*
 * RecyclerView that closes any open swipe row when a press lands on a different row, plus a few
 * thin renamed wrappers over RecyclerView methods. On each ACTION_DOWN it checks every attached
 * child that is a SwipeMenuLayout, starts closing each open one other than the touched row, and
 * intercepts if it closed any. A press on the open row itself, or on a list with no open row,
 * follows the normal RecyclerView path.
 */
package com.ralnolor.home.support.swiperecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 支持侧滑菜单的RecyclerView。菜单由 SwipeItemAdapter 生成。按下其它行时，已经打开的菜单先关闭。
 */
public class SwipeMenuRecyclerView extends RecyclerView {

    public SwipeMenuRecyclerView(Context context) {
        super(context);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Null when the press falls outside every row; then every open row counts as another
            // row and is closed.
            View touched = findChildViewUnder(e.getX(), e.getY());
            boolean closed = false;
            // Covers only attached children, so a row recycled off screen is not checked.
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof SwipeMenuLayout && child != touched
                        && ((SwipeMenuLayout) child).isMenuOpen()) {
                    ((SwipeMenuLayout) child).smoothCloseMenu();
                    closed = true;
                }
            }
            // A press elsewhere only closes the open menu.
            if (closed) {
                // Intercepting on down lets the list handle the whole gesture, so the touched row
                // sees neither this press nor its click.
                return true;
            }
        }
        return super.onInterceptTouchEvent(e);
    }

    /**
     * Same as {@link #addItemDecoration(ItemDecoration)}.
     */
    public void addDecoration(ItemDecoration decoration) {
        addItemDecoration(decoration);
    }

    /**
     * Same as {@link #addOnScrollListener(OnScrollListener)}.
     */
    public void addScrollListener(OnScrollListener listener) {
        addOnScrollListener(listener);
    }

    /**
     * Scrolls smoothly by the given pixels, as {@link #smoothScrollBy(int, int)}.
     */
    public void scrollByDistance(int dx, int dy) {
        smoothScrollBy(dx, dy);
    }

    /**
     * Jumps to an adapter position, as {@link #scrollToPosition(int)}.
     */
    public void scrollToItem(int position) {
        scrollToPosition(position);
    }
}
