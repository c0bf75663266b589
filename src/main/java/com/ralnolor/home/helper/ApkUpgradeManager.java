/*
 * Tracks a downloaded upgrade APK and its cached ApkInfoEntity, and decides when to prompt the
 * user to install it. The APK sits at a fixed file under the app's external files dir, and its
 * info is cached under "apkinfo". The install prompt needs both to be present, and deleteApk
 * clears both. Prompts are throttled per APK id through two stored preference values, a show count
 * and the last show time in seconds. Checking, downloading and installing are handed to
 * UpgradeService through intents or to PackageUtil.
 */
package com.ralnolor.home.helper;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.ralnolor.home.R;
import com.ralnolor.home.common.config.AppConfig;
import com.ralnolor.home.log.LogTrace;
import com.ralnolor.home.model.cache2.CacheFactory;
import com.ralnolor.home.model.cache2.PrefsUtils;
import com.ralnolor.home.service.UpgradeService;
import com.ralnolor.home.thirdparty.analytics.Analytics;
import com.ralnolor.home.ui.dialog.ConfirmDialog;
import com.ralnolor.home.ui.dialog.InstallDialog;
import com.ralnolor.home.ui.view.entity.ApkInfoEntity;
import com.ralnolor.home.util.DateUtil;
import com.ralnolor.home.util.PackageUtil;
import com.ralnolor.home.base.util.file.FileCacheUtils;

import java.io.File;
import java.io.IOException;

public class ApkUpgradeManager {
    public static final String APK_DIR_NAME  = "apk";
    public static final String APK_FILE_NAME = "xs.apk";

    private static ApkUpgradeManager instance;

    /**
     * Lazy singleton with double-checked creation; it keeps the application context, not the
     * caller's, so the passed activity is not held.
     */
    public static ApkUpgradeManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ApkUpgradeManager.class) {
                if (instance == null) {
                    instance = new ApkUpgradeManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private Context context;

    private ApkUpgradeManager(Context context) {
        this.context = context;
    }

    public static File getApkDir(Context context) {
        return new File(context.getExternalFilesDir(null), APK_DIR_NAME);
    }

    public static boolean isApkDownloaded(Context context) {
        return getApkFile(context).exists();
    }

    public static File getApkFile(Context context) {
        return new File(getApkDir(context), APK_FILE_NAME);
    }

    /**
     * Returns null both when nothing is cached and when the cached object has another type, so
     * callers treat both as "no info".
     */
    public static ApkInfoEntity getCachedApkInfo(Context context) {
        Object cachedObj = CacheFactory.obtainDefault(context).getAsObject("apkinfo");
        if (cachedObj instanceof ApkInfoEntity) {
            return (ApkInfoEntity) cachedObj;
        }
        return null;
    }

    /**
     * True only when the cached id equals the given version and the APK file also exists; for
     * example, cached id 42 with version 42 but no file gives false.
     */
    public static boolean isApkInfoCurrent(Context context, int version) {
        ApkInfoEntity entity = getCachedApkInfo(context);
        return (entity != null && entity.getId() == version) && isApkDownloaded(context);
    }

    /**
     * The cached info is removed before the directory, so even if the delete fails,
     * isApkInfoCurrent returns false afterwards. That failure is logged and sent as an analytics
     * event, not thrown.
     */
    public static void deleteApk(Context context) {
        CacheFactory.obtainDefault(context).remove("apkinfo");
        try {
            FileCacheUtils.deleteDir(getApkDir(context));
        } catch (IOException e) {
            e.printStackTrace();
            Analytics.trackEvent(context, LogTrace.callerMessage(e.toString()));
        }
    }

    public static void installApk(Context context) {
        PackageUtil.installApk(context, AppConfig.packageName, getApkFile(context));
    }

    /**
     * Waiting periods in seconds, 604800 and 1209600, compared against differences of
     * DateUtil.nowSeconds().
     */
    private static final long ONE_WEEK_SECONDS  = 7 * 24 * 60 * 60;
    private static final long TWO_WEEKS_SECONDS = 2 * 7 * 24 * 60 * 60;

    /**
     * Shows at most three prompts per APK id. The first is an InstallDialog shown at once. The
     * second needs a week since the first, and the third two weeks since the second; both are
     * ConfirmDialogs. Count and time are saved only when a dialog was shown, which is also the
     * only case that returns true. Example: count 1, last shown three days ago, 259200 < 604800,
     * so it returns false and nothing is stored.
     */
    public boolean showInstallDialogIfNeeded(final Activity activity, DialogInterface.OnDismissListener listener) {
        if (!isApkDownloaded(activity)) return false;
        ApkInfoEntity entity = getCachedApkInfo(activity);
        if (entity == null) return false;
        long lastTime = PrefsUtils.getLong(activity, "show_install_dialog_time" + entity.getId(), 0L);
        int count = PrefsUtils.getInt(activity, "show_install_dialog_count" + entity.getId(), 0);
        // The first prompt ignores lastTime, which defaults to 0 when nothing is stored.
        if (count == 0) {
            InstallDialog installDialog = new InstallDialog(activity, entity);
            installDialog.setOnDismissListener(listener);
            installDialog.show();
        } else if (count == 1) {
            if (DateUtil.nowSeconds() - lastTime < ONE_WEEK_SECONDS) {
                return false;
            }
            showInstallConfirmDialog(activity, listener);
        } else if (count == 2) {
            if (DateUtil.nowSeconds() - lastTime < TWO_WEEKS_SECONDS) {
                return false;
            }
            showInstallConfirmDialog(activity, listener);
        } else {
            return false;
        }
        // Both keys end with the APK id, so a newly cached APK with another id starts again at
        // count 0.
        PrefsUtils.putLong(activity, "show_install_dialog_time" + entity.getId(), DateUtil.nowSeconds());
        PrefsUtils.putInt(activity, "show_install_dialog_count" + entity.getId(), count + 1);
        return true;
    }

    /**
     * Installation runs from onCancel, and onConfirm does nothing. The caller's dismiss listener
     * is attached before show().
     */
    public static void showInstallConfirmDialog(final Activity activity, DialogInterface.OnDismissListener listener) {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setOnDismissListener(listener);
        dialog.setTexts(activity.getString(R.string.new_apk_install_tips),
                        activity.getString(R.string.install_no),
                        activity.getString(R.string.install_yes));
        dialog.setListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {}

            @Override
            public void onCancel() {
                installApk(activity);
            }
        });
        dialog.show();
    }

    /**
     * Asks UpgradeService to check for an update, passing the given apk type through unchanged.
     */
    public static void startDownloadService(Context context, int apkType) {
        Intent intent = new Intent(context, UpgradeService.class);
        intent.putExtra("action", UpgradeService.ACTION_CHECK);
        intent.putExtra("type", apkType);
        context.startService(intent);
    }

    /**
     * Asks UpgradeService to download the given APK as a manual request. The entity travels as an
     * intent extra, so it has to be Parcelable or Serializable.
     */
    public static void startInstallService(Context context, ApkInfoEntity entity) {
        Intent intent = new Intent(context, UpgradeService.class);
        intent.putExtra("action", UpgradeService.ACTION_DOWNLOAD);
        intent.putExtra("type", UpgradeService.TYPE_MANUAL);
        intent.putExtra("apk_info", entity);
        context.startService(intent);
    }
}
