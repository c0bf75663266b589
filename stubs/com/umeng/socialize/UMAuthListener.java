// Stand-in for the Umeng social SDK (com.umeng.socialize.UMAuthListener): the answer to
// UMShareAPI.getPlatformInfo, on the main thread.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface UMAuthListener {
    int ACTION_GET_PROFILE = 2;

    void onStart(SHARE_MEDIA platform);

    /** data holds the platform's user: for WeChat uid (the unionid), unionid, openid, accessToken, access_token. */
    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}
