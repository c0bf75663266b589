package com.ralnolor.home.application;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.ralnolor.home.binding.NetworkType;

import com.ralnolor.home.common.config.AppConfig;
import com.ralnolor.home.common.config.DebugFlags;
import com.ralnolor.home.common.config.ThirdPartyKeys;
import com.ralnolor.home.common.config.VersionInfo;
import com.ralnolor.home.hotfix.HotFixManager;
import com.ralnolor.home.log.Logger;
import com.ralnolor.home.model.cache2.PrefsUtils;
import com.ralnolor.home.service.AppLifecycleTracker;
import com.ralnolor.home.support.init.AppInitializer;
import com.ralnolor.home.task.ForegroundTask;

/**
 * 应用入口（清单中的application）。
 * onCreate: both instances first, then the configuration, the hot-fix class loader, the one-time
 * set-up (OkGo, image cache, database), the feedback SDK and the foreground/background tracking.
 */
public class LApplication extends BaseApplication {
    public static LApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        BaseApplication.instance = this;

        initConfig();
        try {
            HotFixManager.install(this);
        } catch (RuntimeException e) {
            Logger.error("hotfix install failed: " + e);
        }
        AppInitializer.init(this);
        // Before any screen, so that a feedback link that starts the app can open it.
        FeedbackAPI.init(this, ThirdPartyKeys.appKey);

        registerActivityLifecycleCallbacks(AppLifecycleMonitor.getInstance());
        AppLifecycleTracker.getInstance().register();
    }

    /**
     * 填写AppConfig/VersionInfo：包名、版本、屏幕宽度、调试开关，以及上次注册得到的设备id
     */
    private void initConfig() {
        AppConfig.packageName = getPackageName();
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            AppConfig.versionCodeText = String.valueOf(info.versionCode);
            if (info.versionName != null) {
                AppConfig.versionName = info.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("package info: " + e);
        }
        AppConfig.screenWidth = getResources().getDisplayMetrics().widthPixels;
        DebugFlags.debugMode = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        VersionInfo.devid = PrefsUtils.getString(this, ForegroundTask.KEY_DEVICE_ID, null);
        // LService keeps the Wi-Fi flag up to date once the main screen runs; the automatic
        // upgrade check at the splash screen reads it before that.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
        VersionInfo.wifiConnected = network != null && network.isConnected() && NetworkType.isWifi(network.getType());
    }
}
