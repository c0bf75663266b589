package com.ralnolor.home.application;

import android.app.Application;

/**
 * 应用的基类，保存进程内唯一的Application实例，供没有Context的地方使用。
 * instance is set by LApplication first thing in onCreate.
 */
public class BaseApplication extends Application {
    public static BaseApplication instance;
}
