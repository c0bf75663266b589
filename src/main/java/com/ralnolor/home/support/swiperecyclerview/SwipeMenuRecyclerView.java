package com.ralnolor.home.support.swiperecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ralnolor.home.ui.view.adapter.SwipeItemAdapter;

/**
 * 支持侧滑菜单的RecyclerView。菜单由 SwipeItemAdapter 生成：这里设置的菜单创建器和点击监听会交给
 * 当前及以后设置的 SwipeItemAdapter。按下其它行时，已经打开的菜单先关闭。
 */
public class SwipeMenuRecyclerView extends RecyclerView {

    public static final int LEFT_DIRECTION = 1;
    public static final int RIGHT_DIRECTION = -1;

    private SwipeMenuCreator swipeMenuCreator;
    private OnSwipeMenuItemClickListener swipeMenuItemClickListener;

    public SwipeMenuRecyclerView(Context context) {
        super(context);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSwipeMenuCreator(SwipeMenuCreator swipeMenuCreator) {
        this.swipeMenuCreator = swipeMenuCreator;
        Adapter adapter = getAdapter();
        if (adapter instanceof SwipeItemAdapter) {
            ((SwipeItemAdapter) adapter).setSwipeMenuCreator(swipeMenuCreator);
        }
    }

    public void setSwipeMenuItemClickListener(OnSwipeMenuItemClickListener listener) {
        this.swipeMenuItemClickListener = listener;
        Adapter adapter = getAdapter();
        if (adapter instanceof SwipeItemAdapter) {
            ((SwipeItemAdapter) adapter).setSwipeMenuItemClickListener(listener);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (adapter instanceof SwipeItemAdapter) {
            SwipeItemAdapter swipeAdapter = (SwipeItemAdapter) adapter;
            if (swipeMenuCreator != null) {
                swipeAdapter.setSwipeMenuCreator(swipeMenuCreator);
            }
            if (swipeMenuItemClickListener != null) {
                swipeAdapter.setSwipeMenuItemClickListener(swipeMenuItemClickListener);
            }
        }
        super.setAdapter(adapter);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            View touched = findChildViewUnder(e.getX(), e.getY());
            boolean closed = false;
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
