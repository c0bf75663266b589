/*
 * Serves both as a list row and as a greenDAO table row for one news article. Only aid, cid,
 * title, subInfo, timeInfo and the three JSON strings are persisted. tags, imgUrls and tagIcon
 * live in @Transient fields, so FeedItemBean.toEntity writes both the objects and their JSON, and
 * after loading a row the strings must be parsed back before the transient getters return data.
 * getItemType chooses the layout from the transient image list.
 */
package com.ralnolor.home.feed.ui.view.entity;

import com.ralnolor.home.ui.view.entity.ImageEntity;
import com.ralnolor.home.ui.view.entity.LBaseEntity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

import java.util.List;

/**
 * 新闻列表中的一条新闻，同时是数据库表 FEED_ITEM_ENTITY 的一行（见 FeedItemEntityDao）。
 * tags、imgUrls、tagIcon 以 JSON 字符串存库，读库后由 CachedFeedsDataSource 解析回来。
 */
@Entity
public class FeedItemEntity extends LBaseEntity implements RecommendItem {
    private static final long serialVersionUID = 7046806470227643351L;

    /**
     * The article id is the key, so storing an article again replaces its row.
     */
    @Id
    private long aid;
    /**
     * Not set by FeedItemBean.toEntity, which leaves it 0; the caller must fill it before storing.
     */
    private int cid;
    private String title;
    private String subInfo;
    /**
     * Publish time in seconds; the rows of a channel are read newest first by it.
     */
    private long timeInfo;
    /**
     * JSON copies of tags, imgUrls and tagIcon. FeedItemBean sets each one only when its source is
     * non-null, so a null column means that field was absent from the reply.
     */
    private String tagsStr;
    private String imgsStr;
    private String tagIconStr;

    /**
     * 1 when the server reports the article as removed (sync response only).
     */
    @Transient
    private int noExist;
    @Transient
    private List<String> tags;
    @Transient
    private List<String> imgUrls;
    @Transient
    private ImageEntity tagIcon;

    public FeedItemEntity() {
    }

    /**
     * Takes all persisted columns in column order, as greenDAO reads rows; the transient fields
     * stay null and noExist stays 0.
     */
    public FeedItemEntity(long aid, int cid, String title, String subInfo, long timeInfo,
                          String tagsStr, String imgsStr, String tagIconStr) {
        this.aid = aid;
        this.cid = cid;
        this.title = title;
        this.subInfo = subInfo;
        this.timeInfo = timeInfo;
        this.tagsStr = tagsStr;
        this.imgsStr = imgsStr;
        this.tagIconStr = tagIconStr;
    }

    public long getAid() {
        return aid;
    }

    public void setAid(long aid) {
        this.aid = aid;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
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

    public long getTimeInfo() {
        return timeInfo;
    }

    public void setTimeInfo(long timeInfo) {
        this.timeInfo = timeInfo;
    }

    public String getTagsStr() {
        return tagsStr;
    }

    public void setTagsStr(String tagsStr) {
        this.tagsStr = tagsStr;
    }

    public String getImgsStr() {
        return imgsStr;
    }

    public void setImgsStr(String imgsStr) {
        this.imgsStr = imgsStr;
    }

    public String getTagIconStr() {
        return tagIconStr;
    }

    public void setTagIconStr(String tagIconStr) {
        this.tagIconStr = tagIconStr;
    }

    /**
     * Always 0 for a row read from the database, since noExist is not persisted.
     */
    public int getNoExist() {
        return noExist;
    }

    public void setNoExist(int noExist) {
        this.noExist = noExist;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public List<String> getImgUrls() {
        return imgUrls;
    }

    /**
     * Changes only the transient list; imgsStr must also be set for the stored row to stay in
     * step.
     */
    public void setImgUrls(List<String> imgUrls) {
        this.imgUrls = imgUrls;
    }

    public ImageEntity getTagIcon() {
        return tagIcon;
    }

    public void setTagIcon(ImageEntity tagIcon) {
        this.tagIcon = tagIcon;
    }

    /**
     * A row with at least one image uses the image layout, any other the text-only layout.
     */
    @Override
    public int getItemType() {
        // One URL in imgUrls picks FEED_STYLE_1. A null or empty list, as on a freshly loaded row
        // before imgsStr is parsed, picks FEED_STYLE_TEXT.
        return imgUrls != null && imgUrls.size() > 0 ? FEED_STYLE_1 : FEED_STYLE_TEXT;
    }
}
