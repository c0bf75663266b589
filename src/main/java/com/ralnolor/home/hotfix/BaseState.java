/*
 * Final stage of the download pipeline: it reports STATE_READY, empties the task's version
 * directory on release, and maps a validated task to its closing state.
 */
package com.ralnolor.home.hotfix;

import android.content.Context;

import com.ralnolor.home.application.BaseApplication;

public abstract class BaseState implements DownloadState {
    protected DownloadInfo info;
    protected Context context = BaseApplication.instance;

    public BaseState(DownloadInfo info) {
        this.info = info;
    }

    @Override
    public State getState() {
        return DownloadState.State.STATE_READY;
    }

    @Override
    public void release() {
        if (info != null) {
            info.deleteDir(ScriptFiles.getAppDir(info.getDirName()));
        }
    }

    /**
     * Only a task whose directory is "fix" gets a SuccessNotifyState; any other name yields null.
     */
    public static BaseState createState(DownloadInfo info) {
        return "fix".equals(info.getDirName()) ? new SuccessNotifyState(info) : null;
    }
}
