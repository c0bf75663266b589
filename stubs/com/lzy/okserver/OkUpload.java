// Stand-in for OkServer 2 (com.lzy.okserver.OkUpload): the upload manager. It keeps one UploadTask
// per tag and the threads they run on.
package com.lzy.okserver;

import com.lzy.okgo.request.base.Request;
import com.lzy.okserver.upload.UploadTask;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OkUpload {
    private static volatile OkUpload instance;

    private final Map<String, UploadTask<?>> taskMap = new LinkedHashMap<>();
    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    public static OkUpload getInstance() {
        if (instance == null) {
            synchronized (OkUpload.class) {
                if (instance == null) {
                    instance = new OkUpload();
                }
            }
        }
        return instance;
    }

    private OkUpload() {
    }

    /** The task of this tag, made for the request if there is none yet. */
    @SuppressWarnings("unchecked")
    public static <T> UploadTask<T> request(String tag, Request<T, ? extends Request> request) {
        OkUpload okUpload = getInstance();
        synchronized (okUpload.taskMap) {
            UploadTask<T> task = (UploadTask<T>) okUpload.taskMap.get(tag);
            if (task == null) {
                task = new UploadTask<>(tag, request);
                okUpload.taskMap.put(tag, task);
            }
            return task;
        }
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    public boolean hasTask(String tag) {
        synchronized (taskMap) {
            return taskMap.containsKey(tag);
        }
    }

    public List<UploadTask<?>> getTaskList() {
        synchronized (taskMap) {
            return new ArrayList<>(taskMap.values());
        }
    }

    /** Forgets the task of this tag; its saved record stays in UploadManager. */
    public UploadTask<?> removeTask(String tag) {
        synchronized (taskMap) {
            return taskMap.remove(tag);
        }
    }
}
