package com.ralnolor.home.account.ui.view.entity;

import com.ralnolor.home.ui.view.entity.LBaseEntity;

/**
 * 账号信息：绑定、刷新token和登出接口的返回
 */
public class AccountEntity extends LBaseEntity {
    private String nickname;
    private String headimgurl;  // 头像url
    private long userid;
    private String token;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public long getUserid() {
        return userid;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
