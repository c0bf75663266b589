/*
 * Reacts to pager page changes by swapping indicator dot images, indicatorRes[0] for unselected
 * dots and indicatorRes[1] for the selected one. Every event is then passed on to an optional
 * wrapped listener.
 */
package com.ralnolor.home.support.banner.listener;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import java.util.ArrayList;

public class PageIndicatorListener implements ViewPager.OnPageChangeListener {
    private ArrayList<ImageView> indicators;
    private int[] indicatorRes;
    private ViewPager.OnPageChangeListener listener;

    public PageIndicatorListener(ArrayList<ImageView> indicators, int[] indicatorRes) {
        this.indicators = indicators;
        this.indicatorRes = indicatorRes;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The position indexes the indicator list directly, so it must lie within 0 to size - 1;
        // with 3 dots and position 1, dot 1 gets the selected image and dots 0 and 2 the other.
        for (int i = 0; i < indicators.size(); i++) {
            indicators.get(position).setImageResource(indicatorRes[1]);
            if (position != i) {
                indicators.get(i).setImageResource(indicatorRes[0]);
            }
        }
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    /**
     * May be null; each callback checks before forwarding.
     */
    public void setListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }
}
