package com.ralnolor.home.feed.ui.view.entity;

import com.ralnolor.home.ui.view.entity.ImageEntity;
import com.ralnolor.home.ui.view.entity.LBaseEntity;

import java.util.List;

/**
 * One article inside a feed card. Cards are stored as JSON in FeedDatasEntity.feedsJson, so every
 * field here must stay Gson-friendly.
 */
public class FeedInfoEntity extends LBaseEntity {
    /**
     * 1 means the first entry of a card is shown with the large image.
     */
    private int type;
    private long aid;
    private String title;
    private String subInfo;
    private int comments;
    private long timeInfo;
    private ImageEntity tagIcon;
    private List<String> tags;
    private List<ImageEntity> imgs;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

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

    public String getSubInfo() {
        return subInfo;
    }

    public void setSubInfo(String subInfo) {
        this.subInfo = subInfo;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public void setTimeInfo(long timeInfo) {
        this.timeInfo = timeInfo;
    }

    public void setTagIcon(ImageEntity tagIcon) {
        this.tagIcon = tagIcon;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public List<ImageEntity> getImgs() {
        return imgs;
    }

    public void setImgs(List<ImageEntity> imgs) {
        this.imgs = imgs;
    }
}
