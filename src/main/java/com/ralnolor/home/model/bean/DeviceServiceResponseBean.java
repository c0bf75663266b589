/*
 * Carries the device id returned by the device-service call and copies it into a
 * DeviceServiceResponseEntity.
 */
package com.ralnolor.home.model.bean;

import com.ralnolor.home.ui.view.entity.DeviceServiceResponseEntity;

public class DeviceServiceResponseBean extends LBaseBean {
    private int devid;

    @Override
    public DeviceServiceResponseEntity toEntity() {
        DeviceServiceResponseEntity entity = new DeviceServiceResponseEntity();
        entity.setDevid(devid);
        return entity;
    }
}
