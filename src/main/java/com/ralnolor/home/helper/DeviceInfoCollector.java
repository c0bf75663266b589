/*
 * Gathers the Wi-Fi MAC address and the IMEI into a DeviceInfoBean through one shared builder.
 * collect reads both values and then builds the bean. Until collect has run, getDeviceInfo hands
 * out a placeholder bean built from two empty strings. The singleton keeps the application
 * context.
 */
package com.ralnolor.home.helper;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.ralnolor.home.log.Logger;
import com.ralnolor.home.model.bean.DeviceInfoBean;

public class DeviceInfoCollector {

    private DeviceInfoBean deviceInfo;

    private static DeviceInfoCollector instance = null;
    private Context context;
    private final DeviceInfoBean.Builder builder;

    /**
     * Each call rebuilds the bean from the same builder, so a value set by an earlier call stays
     * when a later read cannot set it.
     */
    public void collect() {
        readMacAddress();
        readImei();

        deviceInfo = builder.build();
    }

    private DeviceInfoCollector(Context context) {
        this.context = context.getApplicationContext();
        builder = new DeviceInfoBean.Builder();
    }

    public static DeviceInfoCollector getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceInfoCollector.class) {
                if (instance == null) {
                    instance = new DeviceInfoCollector(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * The placeholder is stored, so later calls return that same object until collect replaces it.
     */
    public DeviceInfoBean getDeviceInfo() {
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfoBean("", "");
        }
        return deviceInfo;
    }


    /**
     * Besides returning the MAC, this sets it on the builder, but the bean shows it only after the
     * next collect. It returns null and leaves the builder untouched when the Wi-Fi service or
     * connection info is unavailable.
     */
    public String readMacAddress() {
        WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (null != wifiMgr) {
            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
            if (null != wifiInfo) {

                String mac = wifiInfo.getMacAddress();
                builder.setMac(mac);
                return mac;
            }
        }
        return null;
    }

    private void readImei() {

        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (null != manager) {
                String imei = "";
                // TelephonyManager.getImei exists from API 26; older releases use getDeviceId.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    imei = manager.getImei();
                }else {
                    imei = manager.getDeviceId();
                }
                builder.setImei(imei);
            }
        } catch (SecurityException e) {
            Logger.error(e.getMessage());
        }
    }
}
