/*
 * A single, eagerly created instance listens for the app moving between foreground and background,
 * and does startup work when registered. register adds it to AppLifecycleMonitor, then loads the
 * saved user and installs the image-preview loader. Each foreground event refreshes the token and
 * runs the foreground task with the application context. When the foregrounded activity is the
 * splash screen, it also starts an automatic upgrade download.
 */
package com.ralnolor.home.service;

import android.app.Activity;

import com.ralnolor.home.account.model.manager.UserManager;
import com.ralnolor.home.account.task.RefreshTokenTask;
import com.ralnolor.home.application.AppLifecycleMonitor;
import com.ralnolor.home.log.Logger;
import com.ralnolor.home.helper.ApkUpgradeManager;
import com.ralnolor.home.support.imagepreview.ImagePreviewManager;
import com.ralnolor.home.support.imagepreview.loader.DefaultImageLoader;
import com.ralnolor.home.task.ForegroundTask;
import com.ralnolor.home.ui.activity.SplashActivity;

public class AppLifecycleTracker implements AppLifecycleMonitor.ForegroundListener {
    private static AppLifecycleTracker INSTANCE = new AppLifecycleTracker();

    public static AppLifecycleTracker getInstance() {
        return INSTANCE;
    }

    /**
     * Register this AppLifecycleTracker to the AppLifecycleMonitor, also will init some sdks here
     */
    public void register() {
        AppLifecycleMonitor.getInstance().addListener(this);

        initSdks();
    }

    /**
     * Initialize some sdks
     */
    private void initSdks() {

        //Load user info from db
        UserManager.getInstance()
                .loadUserFromDb();

        ImagePreviewManager.getInstance()
                .setImageLoader(new DefaultImageLoader());
    }

    @Override
    public void onForeground(Activity activity) {
        Logger.debug("onBecameForeground:" + activity.getClass().getName());
        RefreshTokenTask.refreshToken();
        ForegroundTask.run(activity.getApplicationContext());
        // TYPE_AUTO is the type UpgradeService handles by checking first and downloading only when
        // its own conditions pass, without installing.
        if (activity instanceof SplashActivity) {
            //自动检查。只会下载，不会安装
            ApkUpgradeManager.startDownloadService(activity, UpgradeService.TYPE_AUTO);
        }
    }

    @Override
    public void onBackground(Activity activity) {
        Logger.debug("onBecameBackground:" + activity.getClass().getName());
    }
}
