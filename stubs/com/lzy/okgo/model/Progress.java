// Stand-in for OkGo 3 (com.lzy.okgo.model.Progress): the state of an upload or download (status,
// sizes, speed, the task's extra payload), as the OkServer tasks and their listeners see it.
package com.lzy.okgo.model;

import android.os.SystemClock;

import com.lzy.okgo.request.base.Request;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Progress implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int LOADING = 2;
    public static final int PAUSE = 3;
    public static final int ERROR = 4;
    public static final int FINISH = 5;

    /** Minimum interval between two progress reports, in ms. */
    public static final long REFRESH_TIME = 300;

    public String tag;
    public String url;
    public String folder;
    public String filePath;
    public String fileName;
    public float fraction;
    public long totalSize;
    public long currentSize;
    public transient long speed;
    public int status;
    public transient Request<?, ? extends Request> request;
    /**
     * Only extra1 exists in this stub, while OkGo's Progress also carries extra2, extra3, priority
     * and date, so a task's other payload fields and its priority have nowhere to go here.
     */
    public Serializable extra1;
    public transient Throwable exception;

    private transient long tempSize;
    private transient long lastRefreshTime;
    private transient List<Long> speedBuffer;

    public Progress() {
        lastRefreshTime = SystemClock.elapsedRealtime();
        totalSize = -1;
    }

    /** Told when enough has moved for a new report. */
    public interface Action {
        void call(Progress progress);
    }

    /**
     * Counts writeSize more bytes and, at most every REFRESH_TIME ms or when the end is reached,
     * works out fraction and speed and calls the action.
     */
    public static Progress changeProgress(Progress progress, long writeSize, Action action) {
        return changeProgress(progress, writeSize, progress.totalSize, action);
    }

    public static Progress changeProgress(Progress progress, long writeSize, long totalSize, Action action) {
        progress.totalSize = totalSize;
        progress.currentSize += writeSize;
        progress.tempSize += writeSize;

        long now = SystemClock.elapsedRealtime();
        boolean isNotify = (now - progress.lastRefreshTime) >= REFRESH_TIME;
        if (isNotify || progress.currentSize == totalSize) {
            long diffTime = now - progress.lastRefreshTime;
            if (diffTime == 0) {
                diffTime = 1;
            }
            progress.fraction = totalSize > 0 ? progress.currentSize * 1.0f / totalSize : 0;
            progress.speed = progress.bufferSpeed(progress.tempSize * 1000 / diffTime);
            progress.lastRefreshTime = now;
            progress.tempSize = 0;
            if (action != null) {
                action.call(progress);
            }
        }
        return progress;
    }

    private long bufferSpeed(long speed) {
        if (speedBuffer == null) {
            speedBuffer = new ArrayList<>();
        }
        speedBuffer.add(speed);
        if (speedBuffer.size() > 10) {
            speedBuffer.remove(0);
        }
        long sum = 0;
        for (long s : speedBuffer) {
            sum += s;
        }
        return sum / speedBuffer.size();
    }

    /** Copies what a task reports from another record of the same task. */
    public void from(Progress progress) {
        totalSize = progress.totalSize;
        currentSize = progress.currentSize;
        fraction = progress.fraction;
        speed = progress.speed;
        lastRefreshTime = progress.lastRefreshTime;
        tempSize = progress.tempSize;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Progress other = (Progress) o;
        return tag != null ? tag.equals(other.tag) : other.tag == null;
    }

    @Override
    public int hashCode() {
        return tag != null ? tag.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "Progress{fraction=" + fraction
                + ", totalSize=" + totalSize
                + ", currentSize=" + currentSize
                + ", speed=" + speed
                + ", status=" + status
                + ", folder=" + folder
                + ", filePath=" + filePath
                + ", fileName=" + fileName
                + ", tag=" + tag
                + ", url=" + url
                + '}';
    }
}
