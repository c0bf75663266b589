/*
 * Starts a WeChat platform-info request through the Umeng share SDK for the given activity and
 * only logs when it completes, fails or is cancelled, so the returned user map is not passed on to
 * any caller.
 */
package com.ralnolor.home.account.auth;

import android.app.Activity;

import com.ralnolor.home.log.Logger;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class WxAuthHelper {
    public static void authorize(Activity activity) {
        // getPlatformInfo reports its outcome through this listener; onStart is left empty, so
        // nothing happens when the flow begins.
        UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {

            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> map) {
                Logger.warn("onComplete");
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable throwable) {
                Logger.warn("onError");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                Logger.warn("onCancel");
            }
        });
    }
}
