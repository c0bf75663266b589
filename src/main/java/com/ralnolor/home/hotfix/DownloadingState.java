package com.ralnolor.home.hotfix;

import android.content.Context;
import android.text.TextUtils;

import com.ralnolor.home.application.BaseApplication;

import e.ae;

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
                ae response = com.d.a.b_2.a(url).s();

                new com.d.a.d.c_2(dir, fileName).a(response);

                result = true;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return result;
    }

}
