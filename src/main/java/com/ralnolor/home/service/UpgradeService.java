package com.ralnolor.home.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.Toast;

import com.lzy.okserver.download.DownloadTask;
import com.ralnolor.home.R;
import com.ralnolor.home.application.LApplication;
import com.ralnolor.home.model.BaseCallback;
import com.ralnolor.home.common.config.AppConfig;
import com.ralnolor.home.common.config.VersionInfo;
import com.ralnolor.home.util.PackageUtils;
import com.ralnolor.home.util.StringUtils;
import com.ralnolor.home.common.util.file.FileCacheUtils;
import com.ralnolor.home.log.Logger;
import com.ralnolor.home.helper.ApkUpgradeManager;
import com.ralnolor.home.model.request.ApkInfoRequest;
import com.ralnolor.home.model.cache2.CacheFactory;
import com.ralnolor.home.model.cache2.PrefsUtils;
import com.ralnolor.home.model.holder.ApkInfoHolder;
import com.ralnolor.home.support.init.AppInitializer;
import com.ralnolor.home.task.RequestTask;
import com.ralnolor.home.thirdparty.analytics.Analytics;
import com.ralnolor.home.ui.view.entity.ApkInfoEntity;

import java.io.File;

/**
 * Checks the server for a newer APK, downloads it and, for user-started requests, installs it.
 * Callers pass EXTRA_ACTION. A check action requests upgrade info; TYPE_AUTO then downloads when
 * shouldAutoDownload allows, and TYPE_MANUAL posts the info on EventBus. A download action takes
 * the ApkInfoEntity from the intent and downloads it at once as manual. Tasks are kept per APK id,
 * so a repeated request restarts, rejoins or replaces the existing task. DownloadListener checks
 * the finished file's package, caches its info and installs it for manual requests.
 */
public class UpgradeService extends Service {
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_APK_INFO = "apk_info";
    public static final String EXTRA_ACTION = "action";
    public static final int ACTION_CHECK = 1;
    public static final int ACTION_DOWNLOAD = 2;
    public static final int TYPE_AUTO = 1;
    public static final int TYPE_MANUAL = 2;
    private static final String DOWNLOAD_LISTENER_TAG = "downloadlistener";
    /**
     * Ten minutes, 10 × 60 × 1000 = 600,000 ms, passed as the first timeout when building the
     * download client.
     */
    private static final long TIMEOUT_MS = 10 * 60 * 1000;

    /**
     * Maps APK id to its download task. It lives only in this service instance, so a new instance
     * starts empty and creates fresh tasks.
     */
    private SparseArray<DownloadTask> downloadTasks = new SparseArray<>();

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is ignored. A missing action means ACTION_CHECK and a missing type means
        // TYPE_AUTO; any other action value is dropped.
        if (intent != null) {
            int action = intent.getIntExtra(EXTRA_ACTION, ACTION_CHECK);
            Logger.debug("upgradeservice start:" + action);
            if (action == ACTION_CHECK) {
                checkUpgrade(intent.getIntExtra(EXTRA_TYPE, TYPE_AUTO));
            } else if (action == ACTION_DOWNLOAD) {
                //手动，立即下载安装
                download((ApkInfoEntity) intent.getSerializableExtra(EXTRA_APK_INFO), TYPE_MANUAL);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void checkUpgrade(final int type) {
        // The captured type decides what a result means. Automatic results may lead to a silent
        // download; manual results go to whoever subscribes to ApkInfoHolder events.
        new RequestTask(ApkInfoRequest.requestUpgrade(type), new BaseCallback<ApkInfoEntity>() {
            @Override
            public void onNext(ApkInfoEntity entity) {
                super.onNext(entity);
                if (type == TYPE_AUTO) {
                    Logger.debug("checkUpgrade");
                    if (shouldAutoDownload(entity)) {
                        Logger.debug("auto download");
                        download(entity, type);
                    }
                } else if (type == TYPE_MANUAL) {
                    Logger.debug("notify upgrade info");
                    // The entity is posted as received, without the link check shouldAutoDownload
                    // applies, leaving the subscriber to decide whether an upgrade exists.
                    ApkInfoHolder holder = new ApkInfoHolder();
                    holder.setApkInfo(entity);
                    org.greenrobot.eventbus.EventBus.getDefault().post(holder);
                }
            }

            @Override
            public void onFailure(int code, String error) {
                super.onFailure(code, error);
                if (type == TYPE_AUTO) {
                    // Automatic checks fail with only a log line and no user-visible message.
                    Logger.debug("auto check fail:" + error);
                } else if (type == TYPE_MANUAL) {
                    Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();
                    // The settings screen waits for a reply to hide its progress.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new ApkInfoHolder());
                }
            }
        }).execute();
    }

    /**
     * 自动检查更新，wifi下判断开关设置以及是否已下载
     */
    private boolean shouldAutoDownload(ApkInfoEntity entity) {
        // Checks run in order and the first failure wins. They reject a missing link, the
        // "download_auto_wifi" switch turned off (an absent key counts as on), no Wi-Fi according
        // to LService's flag, or an id ApkUpgradeManager already reports as current. Example: link
        // present, switch never set, Wi-Fi connected and a new id gives true.
        if (entity == null || TextUtils.isEmpty(entity.getLink())) {
            return false;
        }
        boolean autoDownload = PrefsUtils.get(getApplicationContext(), "download_auto_wifi", true);
        if (!autoDownload) {
            Logger.warn("switch close");
            return false;
        }
        if (!VersionInfo.wifiConnected) {
            Logger.warn("not wifi");
            return false;
        }
        if (ApkUpgradeManager.isApkInfoCurrent(getApplicationContext(), entity.getId())) {
            Logger.warn("already download");
            return false;
        }
        return true;
    }

    /**
     * 下载更新，已有相同id的任务时继续或重新下载
     *
     * @param entity
     * @param type   自动或手动
     */
    private void download(ApkInfoEntity entity, int type) {
        // An entity without a link is dropped here with no message, including manual requests
        // taken from the intent.
        if (entity == null || TextUtils.isEmpty(entity.getLink())) {
            return;
        }
        DownloadTask downloadTask = downloadTasks.get(entity.getId());
        // A stored task without progress is treated as absent and replaced by a new download.
        if (downloadTask != null && downloadTask.progress != null) {
            String tag = downloadTask.progress.tag;
            // A FINISH or ERROR status restarts the task from the beginning. Any other status
            // keeps the running task and only registers a listener for this type on it.
            int status = downloadTask.progress.status;
            // Tags are the id as a string, set when the task is created in doDownload, so this
            // compares the stored task with the requested id.
            if (StringUtils.matches(tag, String.valueOf(entity.getId()))) {
                //相同的id
                if (status == com.lzy.okgo.model.Progress.FINISH || status == com.lzy.okgo.model.Progress.ERROR) {
                    downloadTask.restart();
                    Logger.debug("download again:" + type + " " + entity.getId() + " " + status);
                } else {
                    //继续下载并注册
                    downloadTask.register(new DownloadListener(type));
                    Logger.debug("downloading:" + type + " " + entity.getId());
                }
            } else {
                //不同的id
                doDownload(entity, type);
                Logger.debug("download new id:" + type + " " + entity.getId());
            }
        } else {
            Logger.debug("download new:" + type + " " + entity.getLink());
            doDownload(entity, type);
        }
    }

    /**
     * Builds the OkGo request, points OkDownload at the APK folder, then creates, saves, registers
     * and starts the task. The listener is registered before start so it is attached before any
     * download event.
     */
    private void doDownload(ApkInfoEntity entity, int type) {
        Logger.debug("doDownload:" + type + " " + entity.getLink());
        com.lzy.okgo.request.GetRequest request = com.lzy.okgo.OkGo.get(entity.getLink())
                .tag(Integer.valueOf(entity.getId()))
                .client(AppInitializer.createClient(TIMEOUT_MS, com.lzy.okgo.OkGo.DEFAULT_MILLISECONDS, com.lzy.okgo.OkGo.DEFAULT_MILLISECONDS));
        // The directory is created first so the download has a folder to write into; setFolder
        // changes OkDownload's shared default folder.
        File dirs = ApkUpgradeManager.getApkDir(this);
        FileCacheUtils.createDirectory(dirs);
        com.lzy.okserver.OkDownload.getInstance().setFolder(dirs.getAbsolutePath());
        // The task key is the id as a string, the value download compares tags against. extra1
        // carries the entity through to onFinish, and every task uses the fixed file name xs.apk
        // inside that folder.
        DownloadTask downloadTask = com.lzy.okserver.OkDownload.request(String.valueOf(entity.getId()), request)
                .extra1(entity)
                .fileName("xs.apk")
                .save();
        //业务注册
        downloadTask = downloadTask.register(new DownloadListener(type));
        //立即开始下载
        downloadTask.start();
        // Stored after starting, so a later request with the same id finds this task in the map.
        downloadTasks.put(entity.getId(), downloadTask);
    }

    /**
     * The listener tag is the prefix plus the type, "downloadlistener1" for automatic and
     * "downloadlistener2" for manual downloads. The type decides whether failures show a toast and
     * whether a verified file is installed.
     */
    private class DownloadListener extends com.lzy.okserver.download.DownloadListener {
        private int type;

        public DownloadListener(int type) {
            super(DOWNLOAD_LISTENER_TAG + type);
            this.type = type;
        }

        @Override
        public void onStart(com.lzy.okgo.model.Progress progress) {
        }

        @Override
        public void onProgress(com.lzy.okgo.model.Progress progress) {
        }

        @Override
        public void onError(com.lzy.okgo.model.Progress progress) {
            // Every failure goes to analytics with the exception's text, or "null" when there is
            // no exception. Only manual downloads also tell the user.
            Analytics.trackEvent(LApplication.instance, String.valueOf(progress.exception));
            if (type == TYPE_MANUAL) {
                Toast.makeText(getApplicationContext(), String.format(getString(R.string.download_fail), progress.exception), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onRemove(com.lzy.okgo.model.Progress progress) {
        }

        @Override
        public void onFinish(File file, com.lzy.okgo.model.Progress progress) {
            //检查包名是否为本应用
            String pkg = PackageUtils.getApkPackageName(getApplicationContext(), file.getAbsolutePath());
            // Any package name other than the app's own, including null, rejects the file; it is
            // deleted and its APK info is not cached.
            if (!AppConfig.packageName.equals(pkg)) {
                Logger.error("package file error!" + pkg);
                if (type == TYPE_MANUAL) {
                    Toast.makeText(getApplicationContext(), getString(R.string.upgrade_fail), Toast.LENGTH_SHORT).show();
                }
                ApkUpgradeManager.deleteApk(getApplicationContext());
                return;
            }
            //缓存apk info
            ApkInfoEntity entity = (ApkInfoEntity) progress.extra1;
            // The entity is cached under "apkinfo" only after the package check has passed.
            CacheFactory.obtainDefault(getApplicationContext()).put("apkinfo", entity);
            if (type == TYPE_MANUAL) {
                // Automatic downloads stop here with the file left on disk; only a manual request
                // installs straight away.
                ApkUpgradeManager.installApk(getApplicationContext());
            }
            Logger.debug("download success:" + file.getAbsolutePath());
        }
    }
}
