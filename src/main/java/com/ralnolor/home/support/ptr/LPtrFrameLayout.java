/*
 * Applies this app's default pull-to-refresh settings from each constructor.
 */
package com.ralnolor.home.support.ptr;

import android.content.Context;
import android.util.AttributeSet;

/**
 * App默认参数的下拉刷新布局
 */
public class LPtrFrameLayout extends PtrFrameLayout {

    public LPtrFrameLayout(Context context) {
        super(context);
        initViews();
    }

    public LPtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LPtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * The header must be pulled 1.2 times its height before it refreshes. A refresh starts only on
     * release. Loading shows for at least 500 ms, and the header stays in view while it loads.
     */
    private void initViews() {
        setResistance(1.7f);
        setRatioOfHeaderHeightToRefresh(1.2f);
        setDurationToClose(200);
        setDurationToCloseHeader(500);
        setKeepHeaderWhenRefresh(true);
        setPullToRefresh(false);
        setLoadingMinTime(500);
    }
}
