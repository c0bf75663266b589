package com.ralnolor.home.forum.model.util;

import com.lzy.okgo.model.Progress;
import com.ralnolor.home.forum.model.bean.Post;

/**
 * EventBus event of PostThreadService about one post being published. The post travels in the
 * upload task as its extra1. States: 0 started, 1 progress, 2 failed, 3 published (the post now
 * has its server id), 4 removed.
 */
public class PostEvent {
    private final int state;
    private final Progress task;

    /**
     * @param post  the post being published; the service has stored it in task.extra1
     * @param state one of the state codes above
     * @param task  the upload task's progress record
     */
    public PostEvent(Post post, int state, Progress task) {
        this.state = state;
        this.task = task;
    }

    public int getState() {
        return state;
    }

    public Progress getTask() {
        return task;
    }
}
