package com.ralnolor.home.common.config;

/**
 * 第三方平台的key：微信登录/分享的appId和appSecret，反馈SDK的appKey。
 * The services behind them are stand-ins here, so these are local placeholder values.
 */
public class ThirdPartyKeys {
    public static final String wxAppId = "wx_local_app_id";
    public static final String appSecret = "wx_local_app_secret";
    public static final String appKey = "feedback_local_app_key";
}
