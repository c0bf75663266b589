package com.ralnolor.home.support.ptr;

import com.ralnolor.home.support.ptr.indicator.PtrIndicator;

/**
 * 下拉刷新各阶段的界面回调
 */
public interface PtrUIHandler {

    /**
     * The header is back at its start position and the layout is idle again.
     */
    void onUIReset(PtrFrameLayout frame);

    /**
     * The header has just left its start position.
     */
    void onUIRefreshPrepare(PtrFrameLayout frame);

    /**
     * Refreshing has begun; the handler's onRefreshBegin follows.
     */
    void onUIRefreshBegin(PtrFrameLayout frame);

    /**
     * refreshComplete was called while the header was showing.
     */
    void onUIRefreshComplete(PtrFrameLayout frame);

    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator);
}
