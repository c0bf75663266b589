package com.ralnolor.home.common.config;

/**
 * 应用配置：客户端标识、版本、包名等，由LApplication启动时填写。
 * Also reachable as base.config.AppConfig (a subclass without fields: the same statics).
 */
public class AppConfig {
    /**
     * 客户端标识，请求参数src
     */
    public static String clientId = "android";
    /**
     * 版本号(versionCode)的文本，请求参数v，补丁目录名
     */
    public static String versionCodeText = "1";
    public static String versionName = "1.0";
    public static String packageName = "com.ralnolor.home";
    /**
     * 补丁信息(releaseInfo)中带来的设备标识
     */
    public static String deviceId;
    /**
     * 屏幕宽度(px)
     */
    public static int screenWidth;
}
