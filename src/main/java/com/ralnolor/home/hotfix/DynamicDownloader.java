/*
 * Runs the hotfix download pipeline for one DynamicFixInfo task on a background thread. advance
 * asks the task whether a new version is needed and replaces it with null when it is not. start
 * then queues a StateRunnable, which walks IdleState, DownloadingState, ValidationState and the
 * final state through the four static handlers. Each handler acts only when the current state
 * matches its stage, so a failure that drops to IdleState(null) makes the later handlers skip. A
 * shared counter clears PatchLoader.running once no runnable is active.
 */
package com.ralnolor.home.hotfix;

import com.ralnolor.home.util.ThreadUtil;

import java.util.concurrent.atomic.AtomicInteger;

public class DynamicDownloader {
    /**
     * Shared by all runnables; counts the pipelines currently inside run.
     */
    protected static AtomicInteger runningCount = new AtomicInteger(0);

    protected DynamicFixInfo task;

    public void setTask(DynamicFixInfo task) {
        this.task = task;
    }

    /**
     * True means only that the work was queued, not that it succeeded; false when there is no task
     * or its URL is empty.
     */
    public boolean start() {
        return startDownload(task);
    }

    private boolean startDownload(DownloadInfo info) {
        if (info != null && info.hasUrl()) {
            ThreadUtil.execute(new StateRunnable(info));
            return true;
        }
        return false;
    }

    public static void handleInit(StateRunnable runnable) {
        //初始状态
        if (runnable.state.getState() == DownloadState.State.STATE_INIT) {
            // IdleState.isAvailable is true whenever info is set, and its release does nothing.
            if (runnable.state.isAvailable()) {
                runnable.state = new DownloadingState(runnable.info);
            } else {
                runnable.state.release();
                runnable.state = new IdleState(null);
            }

        }
    }

    public static void handleDownload(StateRunnable runnable) {
        //下载状态
        if (runnable.state.getState() == DownloadState.State.STATE_DOWNLOAD) {
            if (runnable.state.isAvailable()) {
                runnable.state = new ValidationState(runnable.info);
            } else {
                runnable.state.release();
                runnable.state = new IdleState(null);
            }
        }
    }

    public static void handleValidation(StateRunnable runnable) {
        //校验状态
        if (runnable.state.getState() == DownloadState.State.STATE_VALIDATION) {
            if (runnable.state.isAvailable()) {
                // Null for any directory other than "fix", as decided by BaseState.createState.
                runnable.state = BaseState.createState(runnable.info);
            } else {
                runnable.state.release();
                runnable.state = new IdleState(null);
            }
        }
    }

    public static void handleReady(StateRunnable runnable) {
        //成功后释放
        if (runnable.state.getState() == DownloadState.State.STATE_READY) {
            // SuccessNotifyState sends the success broadcast here and returns true, so the state
            // is kept and its files stay.
            if (!runnable.state.isAvailable()) {
                runnable.state.release();
                runnable.state = new IdleState(null);
            }
        }
    }

    /**
     * check for new task
     */
    public void advance() {
        if (task != null) {
            task = (DynamicFixInfo) task.checkUpdate();
        }
    }

    public static String getSuccessAction() {
        return "dynamic_download_success";
    }

    static class StateRunnable implements Runnable {

        public DownloadState state = null;
        public DownloadInfo info;

        public StateRunnable(DownloadInfo info) {
            this.info = info;
        }

        @Override
        public void run() {
            runningCount.incrementAndGet();

            try {
                //1. 初始状态
                state = new IdleState(info);
                handleInit(this);

                //2. 下载状态
                handleDownload(this);

                //3. 校验状态
                handleValidation(this);

                //4. 成功后释放
                handleReady(this);
            } finally {
                runningCount.decrementAndGet();
                if (runningCount.get() == 0) {
                    PatchLoader.running = false;
                }
            }

        }
    }
}
