/*
 * Closing state for the "fix" task: it broadcasts DynamicDownloader's success action and returns
 * true, so handleReady keeps the downloaded files.
 */
package com.ralnolor.home.hotfix;

import android.content.Intent;

public class SuccessNotifyState extends BaseState {


    public SuccessNotifyState(DownloadInfo info) {
        super(info);
    }

    @Override
    public boolean isAvailable() {
        if (info == null) {
            return false;
        }

        context.sendBroadcast(new Intent(DynamicDownloader.getSuccessAction()));

        return true;
    }


}
