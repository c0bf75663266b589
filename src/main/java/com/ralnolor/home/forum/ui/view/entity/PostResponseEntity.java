package com.ralnolor.home.forum.ui.view.entity;

import com.ralnolor.home.ui.view.entity.LBaseEntity;

/**
 * Result of publishing a thread: the server id of the thread.
 */
public class PostResponseEntity extends LBaseEntity {
    private long tid;

    public long getTid() {
        return tid;
    }

    public void setTid(long tid) {
        this.tid = tid;
    }
}
