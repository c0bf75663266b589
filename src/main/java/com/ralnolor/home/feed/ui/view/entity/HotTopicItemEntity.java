/*
 * Holds one hot-topic item as plain fields, an aid, a title, a subtitle and a pic string, on top
 * of whatever LBaseEntity carries. Each setter stores its value as given, with no null or empty
 * checks.
 */
package com.ralnolor.home.feed.ui.view.entity;

import com.ralnolor.home.ui.view.entity.LBaseEntity;

/**
 * 热门话题
 */
public class HotTopicItemEntity extends LBaseEntity {
    private long aid;
    private String title;
    private String subtitle;
    private String pic;

    public long getAid() {
        return aid;
    }

    public void setAid(long aid) {
        this.aid = aid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
