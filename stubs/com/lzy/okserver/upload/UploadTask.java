// Stand-in for OkServer 2 (com.lzy.okserver.upload.UploadTask): sends one body request (a
// multipart POST) on OkUpload's threads, reports the bytes written and, on success, the response
// converted by the request's converter to its listeners on the main thread. save() keeps the
// task's Progress record in OkGo's UploadManager, which follows every change of status.
package com.lzy.okserver.upload;

import android.util.Log;

import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.db.UploadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.BodyRequest;
import com.lzy.okgo.request.base.ProgressRequestBody;
import com.lzy.okgo.request.base.Request;
import com.lzy.okgo.utils.HttpUtils;
import com.lzy.okserver.OkUpload;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

public class UploadTask<T> implements Runnable {
    private static final String TAG = "OkUpload";

    public Progress progress;
    public final Map<Object, UploadListener<T>> listeners = new LinkedHashMap<>();

    private boolean saved;

    public UploadTask(String tag, Request<T, ? extends Request> request) {
        progress = new Progress();
        progress.tag = tag;
        progress.url = request.getBaseUrl();
        progress.status = Progress.NONE;
        progress.totalSize = -1;
        progress.request = request;
    }

    public UploadTask<T> extra1(Serializable extra1) {
        progress.extra1 = extra1;
        return this;
    }

    /** Keeps the task's record in UploadManager (the draft list reads it from there). */
    public UploadTask<T> save() {
        saved = true;
        UploadManager.getInstance().replace(progress);
        return this;
    }

    public UploadTask<T> register(UploadListener<T> listener) {
        if (listener != null) {
            synchronized (listeners) {
                listeners.put(listener.tag, listener);
            }
        }
        return this;
    }

    /** Starts the upload unless it is already waiting or running. */
    public synchronized void start() {
        if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) {
            Log.w(TAG, "the task with tag " + progress.tag + " is already running");
            return;
        }
        progress.exception = null;
        progress.currentSize = 0;
        progress.fraction = 0;
        progress.status = Progress.WAITING;
        updateRecord();
        postOnStart();
        OkUpload.getInstance().getExecutor().submit(this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        synchronized (this) {
            if (progress.status != Progress.WAITING) {
                return;
            }
            progress.status = Progress.LOADING;
            updateRecord();
        }
        postOnProgress();
        Request<T, ? extends Request> request = (Request<T, ? extends Request>) progress.request;
        if (request == null) {
            postOnError(new IllegalStateException("the task has no request"));
            return;
        }
        if (request instanceof BodyRequest) {
            ((BodyRequest<T, ?>) request).uploadInterceptor(new ProgressRequestBody.UploadInterceptor() {
                @Override
                public void uploadProgress(Progress written) {
                    if (progress.status != Progress.LOADING) {
                        return;
                    }
                    progress.from(written);
                    postOnProgress();
                }
            });
        }
        Response response;
        try {
            response = request.getRawCall().execute();
        } catch (IOException e) {
            postOnError(e);
            return;
        }
        try {
            if (!response.isSuccessful()) {
                postOnError(new IOException("HTTP " + response.code() + " " + response.message()));
                return;
            }
            Converter<T> converter = request.getConverter();
            if (converter == null) {
                postOnError(new IllegalStateException("no converter for " + progress.url));
                return;
            }
            T body = converter.convertResponse(response);
            synchronized (this) {
                progress.fraction = 1.0f;
                progress.speed = 0;
                progress.status = Progress.FINISH;
                updateRecord();
            }
            postOnFinish(body);
        } catch (Throwable t) {
            postOnError(t);
        } finally {
            response.close();
        }
    }

    /**
     * OkServer throws IllegalStateException when start() is called before save(); this stub runs
     * an unsaved task and skips only the UploadManager record.
     */
    private void updateRecord() {
        if (saved) {
            UploadManager.getInstance().update(progress);
        }
    }

    private List<UploadListener<T>> listenerList() {
        synchronized (listeners) {
            return new ArrayList<>(listeners.values());
        }
    }

    private void postOnStart() {
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (UploadListener<T> listener : listenerList()) {
                    listener.onStart(progress);
                }
            }
        });
    }

    private void postOnProgress() {
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (UploadListener<T> listener : listenerList()) {
                    listener.onProgress(progress);
                }
            }
        });
    }

    private void postOnError(final Throwable throwable) {
        synchronized (this) {
            progress.speed = 0;
            progress.status = Progress.ERROR;
            progress.exception = throwable;
            updateRecord();
        }
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (UploadListener<T> listener : listenerList()) {
                    listener.onProgress(progress);
                    listener.onError(progress);
                }
            }
        });
    }

    private void postOnFinish(final T body) {
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (UploadListener<T> listener : listenerList()) {
                    listener.onProgress(progress);
                    listener.onFinish(body, progress);
                }
            }
        });
    }
}
