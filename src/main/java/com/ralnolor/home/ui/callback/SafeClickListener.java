/*
 * Forwards a click to onSingleClick only if 400 ms have passed since this instance's last accepted
 * click.
 */
package com.ralnolor.home.ui.callback;

import android.os.SystemClock;
import android.view.View;

/**
 * 类描述：忽略两次点击间隔小于400毫秒的点击
 */

public abstract class SafeClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_INTERVAL = 400;
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = SystemClock.elapsedRealtime();
        // Dropped clicks don't reset the timer: clicks at 1000 ms and 1400 ms are accepted, and
        // one at 1300 ms is dropped.
        if (currentTime - lastClickTime >= MIN_CLICK_INTERVAL) {
            lastClickTime = SystemClock.elapsedRealtime();
            onSingleClick(v);
        }
    }

    public abstract void onSingleClick(View v);
}
