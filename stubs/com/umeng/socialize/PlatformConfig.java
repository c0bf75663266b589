// Stand-in for the Umeng social SDK (com.umeng.socialize.PlatformConfig): takes the app's WeChat app
// id and secret; the stand-in reaches no WeChat server and keeps only the app id, for its log.
package com.umeng.socialize;

public class PlatformConfig {
    private static String weixinAppId;

    private PlatformConfig() {
    }

    public static void setWeixin(String appId, String appSecret) {
        weixinAppId = appId;
    }

    static String getWeixinAppId() {
        return weixinAppId;
    }
}
