/*
 * Carries the sid and ekey of the session call. toEntity copies them, with status and info, into a
 * new SessionEntity.
 */
package com.ralnolor.home.account.model.bean;

import com.ralnolor.home.account.ui.view.entity.SessionEntity;
import com.ralnolor.home.model.bean.LBaseBean;

/**
 * data of device/session.htm
 */
public class SessionBean extends LBaseBean {
    private String sid;
    private String ekey;

    @Override
    public SessionEntity toEntity() {
        SessionEntity entity = new SessionEntity();
        entity.set_status(get_status());
        entity.set_info(get_info());
        entity.setSid(sid);
        entity.setEkey(ekey);
        return entity;
    }
}
