// Stand-in for the Umeng social SDK (com.umeng.socialize.UMShareAPI). No WeChat or Umeng server is
// reached. getPlatformInfo for WEIXIN answers with the WeChat identity set in the system property
// home.wechat.identity ("unionid,openid,accessToken"): onStart, then onComplete with the user map;
// when the property is unset or not three values, onError. onActivityResult and release are
// accepted (there is no authorisation screen whose result would come back).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    static final String TAG = "UMShareAPI";
    /** Setting of the stand-in: "unionid,openid,accessToken". */
    public static final String IDENTITY_PROPERTY = "home.wechat.identity";

    private static UMShareAPI instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private UMShareConfig config = new UMShareConfig();

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void setShareConfig(UMShareConfig config) {
        if (config != null) {
            this.config = config;
        }
    }

    /** The platform's user; answered on the main thread. */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (platform != SHARE_MEDIA.WEIXIN) {
                    listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE,
                            new UnsupportedOperationException("no sign-in for " + platform));
                    return;
                }
                String identity = System.getProperty(IDENTITY_PROPERTY);
                String[] parts = identity == null ? new String[0] : identity.split(",", -1);
                if (parts.length != 3 || parts[0].trim().isEmpty() || parts[1].trim().isEmpty()
                        || parts[2].trim().isEmpty()) {
                    Log.w(TAG, "getPlatformInfo: " + IDENTITY_PROPERTY + " is not set as unionid,openid,accessToken");
                    listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE,
                            new IllegalStateException("WeChat authorisation failed: no identity"));
                    return;
                }
                String unionid = parts[0].trim();
                String openid = parts[1].trim();
                String accessToken = parts[2].trim();
                Map<String, String> data = new HashMap<>();
                data.put("uid", unionid);
                data.put("unionid", unionid);
                data.put("openid", openid);
                data.put("accessToken", accessToken);
                data.put("access_token", accessToken);
                Log.d(TAG, "getPlatformInfo(" + platform + ", appId " + PlatformConfig.getWeixinAppId()
                        + ", auth each time " + config.isNeedAuthOnGetUserInfo() + "): uid " + unionid);
                listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, data);
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public void release() {
        main.removeCallbacksAndMessages(null);
    }
}
