package com.ralnolor.home.app;

import com.ralnolor.home.application.BaseApplication;
import com.ralnolor.home.task.ForegroundTask;

/**
 * 权限结果到达后的应用设置。
 */
public class AppSetup {

    /**
     * 读取手机状态的权限有了结果（设备信息已重新收集）：用完整的设备信息重新注册设备
     */
    public static void onPhoneStateGranted() {
        ForegroundTask.registerDevice(BaseApplication.instance);
    }
}
