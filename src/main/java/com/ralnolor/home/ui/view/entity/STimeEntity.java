package com.ralnolor.home.ui.view.entity;

/**
 * Holds a long systemTime and a formatDate string beside the inherited status fields. The two are
 * set independently and nothing here keeps them consistent.
 */
public class STimeEntity extends LBaseEntity {
    private long systemTime;
    private String formatDate;

    public String getFormatDate() {
        return formatDate;
    }

    public void setFormatDate(String formatDate) {
        this.formatDate = formatDate;
    }

    public long getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }
}
