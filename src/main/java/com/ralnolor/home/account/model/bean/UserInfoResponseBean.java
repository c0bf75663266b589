/*
 * Turns a parsed user-info reply into its view entity, copying the status and info and converting
 * the nested user.
 */
package com.ralnolor.home.account.model.bean;

import com.ralnolor.home.account.ui.view.entity.UserInfoResponseEntity;
import com.ralnolor.home.model.bean.LBaseBean;

/**
 * data of user/info.htm
 */
public class UserInfoResponseBean extends LBaseBean {
    private UserBean user;

    @Override
    public UserInfoResponseEntity toEntity() {
        UserInfoResponseEntity entity = new UserInfoResponseEntity();
        entity.set_status(get_status());
        entity.set_info(get_info());
        // A reply without a user leaves the entity's user unset instead of failing.
        if (user != null) {
            entity.setUser(user.toEntity());
        }
        return entity;
    }
}
