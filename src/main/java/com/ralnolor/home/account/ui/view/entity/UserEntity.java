package com.ralnolor.home.account.ui.view.entity;

import com.ralnolor.home.ui.view.entity.LBaseEntity;

/**
 * 用户信息。The signed-in user held by UserManager is one of these; comment and post authors are
 * too, with only uid, nickname and portrait set.
 */
public class UserEntity extends LBaseEntity {
    private String uid;         // 用户id
    private String token;       // 登录token，只有当前用户有
    private String nickname;    // 昵称
    private String portrait;    // 头像url

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }
}
