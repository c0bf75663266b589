/*
 * Holds the parsed account data of the binding, token-refresh and logout calls. toEntity builds a
 * new AccountEntity on each call and copies every field into it, including status and info.
 */
package com.ralnolor.home.account.model.bean;

import com.ralnolor.home.account.ui.view.entity.AccountEntity;
import com.ralnolor.home.model.bean.LBaseBean;

/**
 * data of oauth/bind.htm, token/refresh.htm and user/logout.htm
 */
public class AccountBean extends LBaseBean {
    private String nickname;
    private String headimgurl;
    private long userid;
    private String token;

    @Override
    public AccountEntity toEntity() {
        AccountEntity entity = new AccountEntity();
        // RefreshTokenTask reads the status from the entity.
        entity.set_status(get_status());
        entity.set_info(get_info());
        entity.setNickname(nickname);
        entity.setHeadimgurl(headimgurl);
        entity.setUserid(userid);
        entity.setToken(token);
        return entity;
    }
}
