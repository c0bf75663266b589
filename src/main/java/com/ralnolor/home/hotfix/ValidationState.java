/*
 * Validation step: it compares the downloaded file's MD5 with the expected one. Only on a match
 * does it serialize the task to script_info in the same directory, which
 * DynamicFixInfo.checkUpdate later reads to skip repeat downloads. If either step fails, release
 * empties the directory.
 */
package com.ralnolor.home.hotfix;

import android.content.Context;
import android.text.TextUtils;

import com.ralnolor.home.application.BaseApplication;

public class ValidationState implements DownloadState {
    private Context context = BaseApplication.instance;
    private DownloadInfo info;

    public ValidationState(DownloadInfo info) {
        this.info = info;
    }

    @Override
    public State getState() {
        return State.STATE_VALIDATION;
    }

    @Override
    public boolean isAvailable() {
        if (info != null) {
            if (verifyMd5(info)) {
                return saveInfo(info);
            }
        }
        return false;
    }

    @Override
    public void release() {
        if (info != null) {
            info.deleteDir(ScriptFiles.getAppDir(info.getDirName()));
        }
    }

    private boolean verifyMd5(DownloadInfo info) {
        boolean result = false;
        String path = ScriptFiles.buildPath(info.getDirName(), info.getFileName());

        if (TextUtils.isEmpty(path)) {
            return result;
        }

        // A missing file or a null expected MD5 makes the check fail.
        return ScriptFiles.checkMd5(info.getMd5(), path);
    }

    private boolean saveInfo(DownloadInfo info) {
        return ScriptFiles.writeObject(info, ScriptFiles.buildDefaultPath(info.getDirName()));
    }
}
