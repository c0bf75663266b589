package com.ralnolor.home.account.ui.view.entity;

import com.ralnolor.home.ui.view.entity.LBaseEntity;

/**
 * 修改昵称的返回，nickname 是服务端保存的新昵称
 */
public class ModifyNickResponseEntity extends LBaseEntity {
    private String nickname;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
