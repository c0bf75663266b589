/*
 * Download step: it fetches the task's URL synchronously on the calling worker thread and writes
 * the body to <dir>/<fileName>, where dir is the task's per-version app directory. On success
 * DynamicDownloader moves on to validation; on failure it calls release, which empties that
 * directory.
 */
package com.ralnolor.home.hotfix;

import android.content.Context;
import android.text.TextUtils;

import com.ralnolor.home.application.BaseApplication;

import okhttp3.Response;

public class DownloadingState implements DownloadState {
    private Context context = BaseApplication.instance;
    private DownloadInfo info;

    public DownloadingState(DownloadInfo info) {
        this.info = info;
    }

    @Override
    public State getState() {
        return State.STATE_DOWNLOAD;
    }

    @Override
    public boolean isAvailable() {
        if (info == null) {
            return false;
        }
        return download(info);
    }

    @Override
    public void release() {
        if (info != null) {
            info.deleteDir(ScriptFiles.getAppDir(info.getDirName()));
        }
    }

    private boolean download(DownloadInfo info) {
        String url = info.getUrl();

        if (TextUtils.isEmpty(url)) {
            return false;
        }

        String dir = ScriptFiles.getAppDir(info.getDirName());

        return downloadFile(url, dir, info.getFileName());
    }

    private boolean downloadFile(String url, String dir, String fileName) {
        boolean result = false;
        if (!TextUtils.isEmpty(url)) {
            try {
                // Blocking OkGo GET; the response goes to FileConvert along with the target
                // directory and file name.
                Response response = com.lzy.okgo.OkGo.get(url).execute();

                new com.lzy.okgo.convert.FileConvert(dir, fileName).convertResponse(response);

                result = true;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return result;
    }

}
