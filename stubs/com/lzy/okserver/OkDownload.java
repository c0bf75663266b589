// Stand-in for OkServer 2 (com.lzy.okserver.OkDownload): the download manager. It keeps one
// DownloadTask per tag, the folder new tasks write into, and the threads they run on.
package com.lzy.okserver;

import android.os.Environment;

import com.lzy.okgo.request.base.Request;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OkDownload {
    private static volatile OkDownload instance;

    private String folder;
    private final Map<String, DownloadTask> taskMap = new LinkedHashMap<>();
    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    public static OkDownload getInstance() {
        if (instance == null) {
            synchronized (OkDownload.class) {
                if (instance == null) {
                    instance = new OkDownload();
                }
            }
        }
        return instance;
    }

    private OkDownload() {
        folder = Environment.getExternalStorageDirectory() + File.separator + "download" + File.separator;
    }

    /** The task of this tag, made for the request if there is none yet. */
    public static DownloadTask request(String tag, Request<File, ? extends Request> request) {
        OkDownload okDownload = getInstance();
        synchronized (okDownload.taskMap) {
            DownloadTask task = okDownload.taskMap.get(tag);
            if (task == null) {
                task = new DownloadTask(tag, request);
                okDownload.taskMap.put(tag, task);
            }
            return task;
        }
    }

    /** Folder of tasks made from now on. */
    public OkDownload setFolder(String folder) {
        this.folder = folder;
        return this;
    }

    public String getFolder() {
        return folder;
    }

    public ExecutorService getExecutor() {
        return executor;
    }
}
