package com.ralnolor.home.support.ptr;

import android.view.View;

/**
 * 下拉刷新的业务回调：能否下拉，以及开始刷新
 */
public interface PtrHandler {

    /**
     * Asked on every downward move; returning false leaves the gesture to the content (for
     * example while the list is not yet at its top).
     */
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    /**
     * The header passed the refresh line and was released, or autoRefresh was called. Call
     * {@link PtrFrameLayout#refreshComplete()} when the work is done.
     */
    void onRefreshBegin(PtrFrameLayout frame);
}
