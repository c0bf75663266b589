/*
 * Tells whether a ConnectivityManager network type constant is the Wi-Fi one by comparing it with
 * TYPE_WIFI.
 */
package com.ralnolor.home.binding;

import android.net.ConnectivityManager;

/**
 * 网络类型
 */
public class NetworkType {

    /**
     * @param type ConnectivityManager.TYPE_*
     */
    public static boolean isWifi(int type) {
        return type == ConnectivityManager.TYPE_WIFI;
    }
}
