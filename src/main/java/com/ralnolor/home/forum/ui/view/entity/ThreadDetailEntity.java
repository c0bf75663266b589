/*
 * Holds a thread's detail data: one summary plus an ordered list of ForumPostDetailEntity blocks.
 * Each block is text or a picture, and callers can turn it into an editor item through
 * toEditEntity.
 */
package com.ralnolor.home.forum.ui.view.entity;

import com.ralnolor.home.ui.view.entity.LBaseEntity;

import java.util.List;

public class ThreadDetailEntity extends LBaseEntity {
    private ThreadSummaryEntity summary;
    private List<ForumPostDetailEntity> contents;

    public ThreadSummaryEntity getSummary() {
        return summary;
    }

    public void setSummary(ThreadSummaryEntity summary) {
        this.summary = summary;
    }

    public List<ForumPostDetailEntity> getContents() {
        return contents;
    }

    public void setContents(List<ForumPostDetailEntity> contents) {
        this.contents = contents;
    }
}
