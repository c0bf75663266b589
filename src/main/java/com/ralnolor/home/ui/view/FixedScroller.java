/*
 * Scroller that ignores any requested duration and runs every scroll for scrollDuration
 * milliseconds, 250 unless set, so a ViewPager using it changes pages at that fixed speed.
 */
package com.ralnolor.home.ui.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 固定滚动时长的Scroller，用于ViewPager切换页面
 */
public class FixedScroller extends Scroller {

    private int scrollDuration = 250;

    public FixedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    /**
     * Every scroll takes this many milliseconds, whatever duration the caller asks for; 0 makes
     * page switches instant.
     */
    public void setScrollDuration(int duration) {
        this.scrollDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // Without this, the no-duration overload would use Scroller's own default duration.
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }
}
