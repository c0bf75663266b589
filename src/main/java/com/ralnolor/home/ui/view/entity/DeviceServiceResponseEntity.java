package com.ralnolor.home.ui.view.entity;

/**
 * Carries one devid integer, zero by default, beside the inherited status and info fields.
 */
public class DeviceServiceResponseEntity extends LBaseEntity {
    private int devid;

    public int getDevid() {
        return devid;
    }

    public void setDevid(int devid) {
        this.devid = devid;
    }
}
