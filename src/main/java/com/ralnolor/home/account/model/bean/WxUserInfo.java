package com.ralnolor.home.account.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 微信授权信息，由友盟 getPlatformInfo 返回的 map 转成 JSON 再解析而来，字段名即 map 的 key。
 * Umeng gives the unionid as "uid" and the token as "accessToken"; the raw WeChat keys are read
 * when the unified ones are absent.
 */
public class WxUserInfo {
    @SerializedName(value = "uid", alternate = {"unionid"})
    private String uid;
    private String openid;
    @SerializedName(value = "accessToken", alternate = {"access_token"})
    private String accessToken;

    public String getUid() {
        return uid;
    }

    public String getOpenid() {
        return openid;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
