// Stand-in for OkServer 2 (com.lzy.okserver.download.DownloadTask): downloads one request's body
// into folder/fileName on OkDownload's threads, resuming a paused file with a Range request, and
// reports the Progress (status NONE, WAITING, LOADING, PAUSE, ERROR, FINISH) to its listeners on
// the main thread.
package com.lzy.okserver.download;

import android.text.TextUtils;
import android.util.Log;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;
import com.lzy.okgo.utils.HttpUtils;
import com.lzy.okserver.OkDownload;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadTask implements Runnable {
    private static final String TAG = "OkDownload";
    private static final int BUFFER_SIZE = 8192;

    public Progress progress;
    public final Map<Object, DownloadListener> listeners = new LinkedHashMap<>();

    private transient Future<?> future;

    public DownloadTask(String tag, Request<File, ? extends Request> request) {
        progress = new Progress();
        progress.tag = tag;
        progress.folder = OkDownload.getInstance().getFolder();
        progress.url = request.getBaseUrl();
        progress.status = Progress.NONE;
        progress.totalSize = -1;
        progress.request = request;
    }

    public DownloadTask fileName(String fileName) {
        progress.fileName = fileName;
        return this;
    }

    public DownloadTask extra1(Serializable extra1) {
        progress.extra1 = extra1;
        return this;
    }

    /**
     * The real library writes the task to its database here. This stand-in keeps tasks only in
     * OkDownload's map, where OkDownload.request has already put it.
     */
    public DownloadTask save() {
        return this;
    }

    public DownloadTask register(DownloadListener listener) {
        if (listener != null) {
            synchronized (listeners) {
                listeners.put(listener.tag, listener);
            }
        }
        return this;
    }

    /**
     * Starts or resumes the download. A running or waiting task goes on as it is; a finished task
     * whose file is still there reports onFinish again.
     */
    public synchronized void start() {
        // OkServer throws IllegalStateException when start() is called before save(); this stub
        // starts a task that was never saved.
        int status = progress.status;
        if (status == Progress.WAITING || status == Progress.LOADING) {
            Log.w(TAG, "the task with tag " + progress.tag + " is already running");
            return;
        }
        if (status == Progress.FINISH) {
            File file = progress.filePath == null ? null : new File(progress.filePath);
            if (file != null && file.exists()) {
                postOnFinish(file);
                return;
            }
            // A finished task whose file is gone is reset and downloaded again from the start
            // here, whereas OkServer reports onError and leaves the new download to restart().
            resetProgress();
        }
        progress.exception = null;
        progress.status = Progress.WAITING;
        postOnStart();
        future = OkDownload.getInstance().getExecutor().submit(this);
    }

    /** Pauses the task, deletes what it has written and downloads again from the start. */
    public void restart() {
        pause();
        deleteFile();
        synchronized (this) {
            resetProgress();
        }
        start();
    }

    public synchronized void pause() {
        if (progress.status == Progress.WAITING) {
            if (future != null) {
                future.cancel(false);
            }
            progress.status = Progress.PAUSE;
            postOnProgress();
        } else if (progress.status == Progress.LOADING) {
            // The download loop sees the status, stops and reports the pause.
            progress.speed = 0;
            progress.status = Progress.PAUSE;
        }
    }

    private void resetProgress() {
        progress.status = Progress.NONE;
        progress.currentSize = 0;
        progress.totalSize = -1;
        progress.fraction = 0;
        progress.speed = 0;
        progress.exception = null;
    }

    private void deleteFile() {
        if (progress.filePath != null) {
            File file = new File(progress.filePath);
            if (file.exists() && !file.delete()) {
                Log.w(TAG, "can not delete " + file);
            }
        }
    }

    @Override
    public void run() {
        synchronized (this) {
            if (progress.status != Progress.WAITING) {
                return;
            }
            progress.status = Progress.LOADING;
        }
        long startPosition = progress.currentSize;
        if (startPosition < 0) {
            postOnError(new IOException("breakpoint error, current size is " + startPosition));
            return;
        }
        File existing = progress.filePath == null ? null : new File(progress.filePath);
        // When a saved breakpoint's file is missing, this stub quietly downloads from byte 0,
        // whereas OkServer stops with a breakpoint error.
        if (startPosition > 0 && (existing == null || !existing.exists() || existing.length() != startPosition)) {
            startPosition = 0;
            progress.currentSize = 0;
        }
        Request<?, ? extends Request> request = progress.request;
        if (request == null) {
            postOnError(new IllegalStateException("the task has no request"));
            return;
        }
        if (startPosition > 0) {
            request.headers("Range", "bytes=" + startPosition + "-");
        } else {
            request.removeHeader("Range");
        }
        Response response;
        try {
            response = request.getRawCall().execute();
        } catch (IOException e) {
            postOnError(e);
            return;
        }
        try {
            int code = response.code();
            if (code == 404 || code >= 500 || !response.isSuccessful()) {
                postOnError(new IOException("HTTP " + code + " " + response.message()));
                return;
            }
            ResponseBody body = response.body();
            if (body == null) {
                postOnError(new IOException("response has no body"));
                return;
            }
            if (code != 206) {
                startPosition = 0;
                progress.currentSize = 0;
            }
            long contentLength = body.contentLength();
            progress.totalSize = contentLength < 0 ? -1 : contentLength + startPosition;

            if (TextUtils.isEmpty(progress.fileName)) {
                progress.fileName = HttpUtils.getNetFileName(response, progress.url);
            }
            File folder = new File(progress.folder);
            if (!folder.exists() && !folder.mkdirs() && !folder.isDirectory()) {
                postOnError(new IOException("can not create folder " + progress.folder));
                return;
            }
            File file = new File(folder, progress.fileName);
            progress.filePath = file.getAbsolutePath();
            if (startPosition == 0 && file.exists() && !file.delete()) {
                postOnError(new IOException("can not replace " + file));
                return;
            }
            writeBody(body, file, startPosition);
        } catch (IOException e) {
            postOnError(e);
        } finally {
            response.close();
        }
    }

    private void writeBody(ResponseBody body, File file, long startPosition) throws IOException {
        RandomAccessFile out = null;
        InputStream in = null;
        try {
            out = new RandomAccessFile(file, "rw");
            out.seek(startPosition);
            in = body.byteStream();
            byte[] buffer = new byte[BUFFER_SIZE];
            int len;
            while (progress.status == Progress.LOADING && (len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                Progress.changeProgress(progress, len, progress.totalSize, new Progress.Action() {
                    @Override
                    public void call(Progress p) {
                        postOnProgress();
                    }
                });
            }
        } finally {
            HttpUtils.closeQuietly(in);
            HttpUtils.closeQuietly(out);
        }
        synchronized (this) {
            if (progress.status == Progress.PAUSE) {
                postOnProgress();
                return;
            }
            if (progress.status != Progress.LOADING) {
                return;
            }
            if (progress.totalSize > 0 && progress.currentSize != progress.totalSize) {
                postOnError(new IOException("downloaded " + progress.currentSize + " of " + progress.totalSize + " bytes"));
                return;
            }
            progress.totalSize = progress.currentSize;
            progress.fraction = 1.0f;
            progress.speed = 0;
            progress.status = Progress.FINISH;
        }
        postOnFinish(file);
    }

    private List<DownloadListener> listenerList() {
        synchronized (listeners) {
            return new ArrayList<>(listeners.values());
        }
    }

    private void postOnStart() {
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : listenerList()) {
                    listener.onStart(progress);
                }
            }
        });
    }

    private void postOnProgress() {
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : listenerList()) {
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
        }
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : listenerList()) {
                    listener.onProgress(progress);
                    listener.onError(progress);
                }
            }
        });
    }

    private void postOnFinish(final File file) {
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : listenerList()) {
                    listener.onProgress(progress);
                    listener.onFinish(file, progress);
                }
            }
        });
    }
}
