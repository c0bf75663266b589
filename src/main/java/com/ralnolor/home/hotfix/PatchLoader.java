package com.ralnolor.home.hotfix;

import android.content.Context;

import com.ralnolor.home.application.BaseApplication;

public class PatchLoader {

    private static PatchLoader instance  = null;

    public static          volatile boolean running = false;
    protected Context context = null;

    public static synchronized PatchLoader getInstance() {
        if (PatchLoader.instance == null)
            PatchLoader.instance = new PatchLoader();

        return PatchLoader.instance;
    }


    private PatchLoader() {
        context = BaseApplication.instance;
    }

    public void startPatchDownload(DynamicFixInfo fixInfo){
        if (PatchLoader.running) {
            return;
        }

        PatchLoader.running = true;
        DynamicDownloader dynamicDownloader = new DynamicDownloader();
        dynamicDownloader.setTask(fixInfo);
        dynamicDownloader.advance();

        boolean ret = dynamicDownloader.start();
        // The download thread clears the flag when it ends, which may be before start returns, so
        // only a download that did not start clears it here.
        if (!ret){
            PatchLoader.running = false;
        }
    }
}
