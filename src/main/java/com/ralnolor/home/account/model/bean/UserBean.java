/*
 * Carries a user nested inside other responses. Unlike the response beans, toEntity copies only
 * uid, nickname and portrait, and sets no status or info on the UserEntity.
 */
package com.ralnolor.home.account.model.bean;

import com.ralnolor.home.account.ui.view.entity.UserEntity;
import com.ralnolor.home.model.bean.LBaseBean;

/**
 * 用户信息，嵌在评论、帖子和用户信息接口的 data 里
 */
public class UserBean extends LBaseBean {
    private String uid;
    private String nickname;
    private String portrait;

    @Override
    public UserEntity toEntity() {
        UserEntity entity = new UserEntity();
        entity.setUid(uid);
        entity.setNickname(nickname);
        entity.setPortrait(portrait);
        return entity;
    }
}
