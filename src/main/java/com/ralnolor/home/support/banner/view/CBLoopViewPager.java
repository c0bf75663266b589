package com.ralnolor.home.support.banner.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.ralnolor.home.support.banner.adapter.LoopPagerAdapter;
import com.ralnolor.home.support.banner.listener.PageIndexListener;

/**
 * 可以无限循环的ViewPager：配合LoopPagerAdapter，在首尾页时跳回中间对应的页；点击页面时回调数据下标
 */
public class CBLoopViewPager extends android.support.v4.view.ViewPager {

    private LoopPagerAdapter adapter;
    private boolean canLoop = true;
    private PageIndexListener onItemClickListener;

    private final int touchSlop;
    private float downX;
    private float downY;

    public CBLoopViewPager(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The adapter gets this pager before it is set, since its finishUpdate reads the pager.
     */
    public void setAdapter(LoopPagerAdapter adapter, boolean canLoop) {
        this.adapter = adapter;
        this.canLoop = canLoop;
        adapter.setLooping(canLoop);
        adapter.setViewPager(this);
        super.setAdapter(adapter);
        setCurrentItem(getFristItem(), false);
    }

    /**
     * The page to start at: with looping, one full round in, so the user can also swipe back.
     */
    public int getFristItem() {
        return canLoop && adapter != null ? adapter.getDataSize() : 0;
    }

    public int getLastItem() {
        return adapter == null ? 0 : adapter.getDataSize() - 1;
    }

    /**
     * The data index of the page now shown.
     */
    public int getRealItem() {
        return adapter == null ? 0 : adapter.getRealPosition(getCurrentItem());
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        if (adapter == null) {
            return;
        }
        adapter.setLooping(canLoop);
        adapter.notifyDataSetChanged();
        setCurrentItem(getFristItem(), false);
    }

    /**
     * Called with the data index when a page is tapped (pressed and released without a swipe).
     */
    public void setOnItemClickListener(PageIndexListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (onItemClickListener != null && adapter != null && adapter.getDataSize() > 0
                        && Math.abs(ev.getX() - downX) < touchSlop && Math.abs(ev.getY() - downY) < touchSlop) {
                    onItemClickListener.onIndexChanged(getRealItem());
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
