/*
 * ViewPager that ignores touch input unless scrollable is enabled, and that uses reflection to
 * swap in a FixedScroller with a scroll duration of 0. With needMeasure set, it sizes itself to
 * its tallest child instead of the height it was given. Both flags are off by default and are
 * changed only through their setters.
 */
package com.ralnolor.home.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.ralnolor.home.application.LApplication;
import com.ralnolor.home.log.LogTrace;
import com.ralnolor.home.thirdparty.analytics.Analytics;

import java.lang.reflect.Field;

public class CustomViewPager extends ViewPager{

    private boolean scrollable = false;
    //有的viewPager需要手动指定高度，如果有需求就将这个值改为true
    private boolean needMeasure = false;

    public CustomViewPager(Context context) {
        super(context);
        init();
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setScrollable(boolean scrollable){
        this.scrollable = scrollable;
    }

    public void setNeedMeasure(boolean needMeasure) {
        this.needMeasure = needMeasure;
    }

    /**
     * Replaces ViewPager's private mScroller field; if the lookup or assignment throws, the error
     * is sent to Analytics and the default scroller stays.
     */
    private void initScroller() {
        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedScroller scroller = new FixedScroller(getContext(),
                    new AccelerateInterpolator());
            mScroller.set(this, scroller);
            scroller.setScrollDuration(0);
        } catch (Exception e) {
            Analytics.trackEvent(LApplication.instance, LogTrace.callerMessage(e.toString()));
        }
    }

    private void init(){
        initScroller();
    }

    /**
     * Returning false from both touch methods while not scrollable means swipes neither start nor
     * continue a page drag; paging from code is unaffected.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(!scrollable){
            return false;
        }else {
            return super.onTouchEvent(ev);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(!scrollable){
            return false;
        }else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    /**
     * When needMeasure is set, the pager takes the height of its tallest child.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured with an UNSPECIFIED height so each reports its natural size; for
        // example children of 120 and 300 pixels give an EXACTLY spec of 300, and with no children
        // the height becomes 0.
        if(needMeasure) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                int h = child.getMeasuredHeight();
                if (h > height) height = h;
            }

            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
