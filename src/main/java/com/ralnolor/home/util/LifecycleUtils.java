/*
 * A single check of whether an Activity can still be used.
 */
package com.ralnolor.home.util;

import android.app.Activity;
import android.os.Build;

/**
 * 生命周期判断。
 */
public class LifecycleUtils {

    /**
     * activity存在且没有在结束或已销毁
     */
    public static boolean isActivityAlive(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        // isDestroyed exists only from API 17, so on older devices the isFinishing check alone
        // decides.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed();
    }
}
