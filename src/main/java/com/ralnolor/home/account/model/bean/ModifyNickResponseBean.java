/*
 * Carries the nickname returned after a change. toEntity copies it, with status and info, into a
 * new ModifyNickResponseEntity on each call.
 */
package com.ralnolor.home.account.model.bean;

import com.ralnolor.home.account.ui.view.entity.ModifyNickResponseEntity;
import com.ralnolor.home.model.bean.LBaseBean;

/**
 * data of user/nickname.htm
 */
public class ModifyNickResponseBean extends LBaseBean {
    private String nickname;

    @Override
    public ModifyNickResponseEntity toEntity() {
        ModifyNickResponseEntity entity = new ModifyNickResponseEntity();
        entity.set_status(get_status());
        entity.set_info(get_info());
        entity.setNickname(nickname);
        return entity;
    }
}
