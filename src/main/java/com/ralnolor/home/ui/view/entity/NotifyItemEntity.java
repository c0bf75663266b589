/*
 * A plain data holder for one notification: an id, a title, body text, a link address and a time
 * value, each with a getter and setter.
 */
package com.ralnolor.home.ui.view.entity;

/**
 * 一条用户通知。
 */
public class NotifyItemEntity extends LBaseEntity {
    private long id;
    private String title;
    private String content;
    private String url;
    /**
     * DateUtil treats server timeInfo as seconds, so this value belongs with formatRelativeTime
     * and formatDate, not with the millisecond formatters.
     */
    private long timeInfo;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getTimeInfo() {
        return timeInfo;
    }

    public void setTimeInfo(long timeInfo) {
        this.timeInfo = timeInfo;
    }
}
