/*
 * Entry and failure state: with a task it passes init, and IdleState(null) is the dead end that
 * makes every later handler skip.
 */
package com.ralnolor.home.hotfix;

public class IdleState implements DownloadState {

    private DownloadInfo info;

    public IdleState(DownloadInfo info) {
        this.info = info;
    }

    @Override
    public State getState() {
        return State.STATE_INIT;
    }

    @Override
    public boolean isAvailable() {
        if (info == null) {
            return false;
        }
        return true;
    }

    @Override
    public void release() {

    }
}
