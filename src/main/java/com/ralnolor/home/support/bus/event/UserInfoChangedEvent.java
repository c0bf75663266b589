package com.ralnolor.home.support.bus.event;

import com.ralnolor.home.account.ui.view.entity.UserEntity;

/**
 * 用户信息变化（登录、退出、资料修改）；user为null表示已退出。
 * support.event.account.UserInfoChangedEvent is a subclass: posting either reaches subscribers of
 * this class.
 */
public class UserInfoChangedEvent {
    private final UserEntity user;

    public UserInfoChangedEvent(UserEntity user) {
        this.user = user;
    }

    public UserEntity getUser() {
        return user;
    }
}
