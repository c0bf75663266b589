/*
 * Runs the two network calls made when the app returns to the foreground: device registration and
 * server-time sync, both started from run. registerDevice loads the device-service request through
 * DeviceServiceCache. On success it stores the returned device id in VersionInfo.devid for this
 * run and in preferences under KEY_DEVICE_ID.
 */
package com.ralnolor.home.task;

import android.content.Context;

import com.ralnolor.home.common.config.VersionInfo;
import com.ralnolor.home.helper.ServerTime;
import com.ralnolor.home.log.Logger;
import com.ralnolor.home.model.BaseCallback;
import com.ralnolor.home.model.cache.DeviceServiceCache;
import com.ralnolor.home.model.cache2.PrefsUtils;
import com.ralnolor.home.model.request.DeviceServiceRequest;
import com.ralnolor.home.ui.view.entity.DeviceServiceResponseEntity;

/**
 * 应用回到前台时的后台请求：设备注册(device/service.htm，得到devid)和服务器时间同步(stime.htm)。
 */
public class ForegroundTask {
    /**
     * 保存devid的偏好设置key（默认偏好设置），LApplication启动时读回VersionInfo.devid
     */
    public static final String KEY_DEVICE_ID = "key_devid";

    public static void run(Context context) {
        registerDevice(context);
        ServerTime.getInstance().syncServerTime();
    }

    /**
     * 上报设备信息，保存服务端分配的设备id（请求中的devid）
     */
    public static void registerDevice(final Context context) {
        new DeviceServiceCache().load(DeviceServiceRequest.requestDeviceService("device_service"),
                new BaseCallback<DeviceServiceResponseEntity>() {
                    @Override
                    public void onNext(DeviceServiceResponseEntity entity) {
                        super.onNext(entity);
                        // Only a positive id replaces the saved one; a missing entity or an id of
                        // 0 or less keeps the previous value.
                        if (entity != null && entity.getDevid() > 0) {
                            VersionInfo.devid = String.valueOf(entity.getDevid());
                            PrefsUtils.putString(context, KEY_DEVICE_ID, VersionInfo.devid);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        // A failure is only logged, and the previously saved id is left unchanged.
                        Logger.warn("device service failed: " + code + " " + msg);
                    }
                });
    }
}
