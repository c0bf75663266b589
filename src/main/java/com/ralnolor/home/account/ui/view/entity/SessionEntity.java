package com.ralnolor.home.account.ui.view.entity;

import com.ralnolor.home.ui.view.entity.LBaseEntity;

/**
 * 设备会话：sid 随请求发送，ekey 是签名 xs 的密钥
 */
public class SessionEntity extends LBaseEntity {
    private String sid;
    private String ekey;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getEkey() {
        return ekey;
    }

    public void setEkey(String ekey) {
        this.ekey = ekey;
    }
}
