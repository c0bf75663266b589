package com.ralnolor.home.hotfix;

/**
 * getState picks the handler, isAvailable runs the step and reports success, and release cleans
 * up.
 */
public interface DownloadState {
    enum State {
        STATE_INIT,
        STATE_DOWNLOAD,
        STATE_VALIDATION,
        STATE_READY
    }

    State getState();

    boolean isAvailable();

    void release();
}
