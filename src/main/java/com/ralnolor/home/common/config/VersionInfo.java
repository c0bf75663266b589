/*
 * Process-wide mutable statics for device facts gathered at runtime; none of them is final, so any
 * code may overwrite them.
 */
package com.ralnolor.home.common.config;

/**
 * 运行时的设备信息。
 */
public class VersionInfo {
    /**
     * 服务端分配的设备id(devid)，由设备注册(device/service.htm)得到并保存在偏好设置中
     */
    public static String devid;
    /**
     * 当前是否连接在Wi-Fi上（LService维护；自动下载升级包只在Wi-Fi下进行）
     */
    public static boolean wifiConnected;
    public static int screenWidth;
    public static int screenHeight;
    public static float density;
}
