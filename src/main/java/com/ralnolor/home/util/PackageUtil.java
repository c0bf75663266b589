/*
 * Package-manager helpers: launching the system installer for an APK file, reading the package
 * name stored inside an APK, and checking whether the package named in WECHAT_PACKAGE is
 * installed. Each method is static and independent.
 */
package com.ralnolor.home.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 安装包相关：安装apk、读取apk包名、判断微信是否安装。
 * util.PackageUtils is a subclass: the same helpers under that name.
 */
public class PackageUtil {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    /**
     * 打开系统安装界面。7.0起通过FileProvider（authority为packageName + ".fileprovider"）给出文件
     */
    public static void installApk(Context context, String packageName, File apk) {
        // A null or missing file returns quietly, without starting anything.
        if (apk == null || !apk.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is required when context is not an Activity, for example an application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, packageName + ".fileprovider", apk);
            // Lets the installer read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * apk文件的包名，读不出时为null
     */
    public static String getApkPackageName(Context context, String apkPath) {
        // Flags 0 ask for basic package info only. An unreadable or non-APK path returns null.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        return info == null ? null : info.packageName;
    }

    /**
     * 微信是否已安装：在已安装的包里找com.tencent.mm
     */
    public static boolean isWeChatInstalled(Context context) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, and that
            // becomes false.
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
