package com.ralnolor.home.application;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理应用中打开的Activity（由AppLifecycleMonitor登记）。主界面销毁时release()关闭其余的Activity。
 */
public class AppManager {
    private static final AppManager INSTANCE = new AppManager();

    private final List<Activity> activities = new ArrayList<>();

    public static AppManager getInstance() {
        return INSTANCE;
    }

    private AppManager() {
    }

    public synchronized void addActivity(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 关闭仍然打开的Activity并清空记录
     */
    public synchronized void release() {
        List<Activity> open = new ArrayList<>(activities);
        activities.clear();
        for (Activity activity : open) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
