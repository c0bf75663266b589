/*
 * Swipe-menu RecyclerView that leaves mostly horizontal gestures to its children. It sums the
 * absolute x and y movement since the last down event and declines to intercept a move once the
 * horizontal total is larger.
 */
package com.ralnolor.home.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ralnolor.home.support.swiperecyclerview.SwipeMenuRecyclerView;

public class LRecyclerView extends SwipeMenuRecyclerView {

    public LRecyclerView(Context context) {
        super(context);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Last touch position and movement totals, reset on every ACTION_DOWN.
     */
    private float lastX = 0;
    private float lastY = 0;
    private float totalDy = 0;    //y轴方向位移
    private float totalDx = 0;      //x轴方向位移

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                totalDy = 0;
                totalDx = 0;
                lastX = x;
                lastY = y;
                computeScroll();
                break;
            case MotionEvent.ACTION_MOVE:
                //两次move的距离
                float dx = x - lastX;
                float dy = y - lastY;

                totalDx += Math.abs(dx);
                totalDy += Math.abs(dy);
                lastX = x;
                lastY = y;
                //说明是左右滑动
                if(totalDx > totalDy){
                    return false;
                }
                break;
        }

        return super.onInterceptTouchEvent(e);
    }
}
