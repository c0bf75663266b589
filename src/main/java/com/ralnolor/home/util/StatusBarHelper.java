/*
 * Applies ImmersionBar status-bar styles and builds a User-Agent string from AppConfig and device
 * build fields. Each ImmersionBar chain ends with init(), which applies the configured style, and
 * a null bar is ignored.
 */
package com.ralnolor.home.util;

import android.os.Build;
import android.support.annotation.ColorRes;

import com.gyf.barlibrary.ImmersionBar;
import com.ralnolor.home.common.config.AppConfig;

/**
 * 状态栏样式（ImmersionBar），以及请求头里的User-Agent。
 */
public class StatusBarHelper {

    /**
     * 默认样式：白色状态栏、深色文字。transparent为true时状态栏透明，内容延伸到状态栏下
     */
    public static void setStatusBar(ImmersionBar immersionBar, boolean transparent) {
        if (immersionBar == null) {
            return;
        }
        if (transparent) {
            // fitsSystemWindows(false) lets content draw under the transparent bar, while the
            // opaque branch uses true so that content starts below the bar.
            immersionBar.transparentStatusBar().fitsSystemWindows(false);
        } else {
            immersionBar.statusBarColor(android.R.color.white).fitsSystemWindows(true);
        }
        // Both branches get dark status-bar text, and init() has to come last to apply the whole
        // chain.
        immersionBar.statusBarDarkFont(true, 0.2f).init();
    }

    /**
     * 把状态栏染成colorRes（如弹窗的遮罩色），darkFont决定文字深浅
     */
    public static void setStatusBarColor(ImmersionBar immersionBar, @ColorRes int colorRes, boolean darkFont) {
        if (immersionBar == null) {
            return;
        }
        immersionBar.statusBarColor(colorRes).statusBarDarkFont(darkFont).init();
    }

    /**
     * 请求的User-Agent：应用包名/版本和系统、机型
     */
    public static String buildUserAgent() {
        // Format: package/versionName (versionCodeText; Android release; model).
        return AppConfig.packageName + "/" + AppConfig.versionName + " (" + AppConfig.versionCodeText
                + "; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }
}
