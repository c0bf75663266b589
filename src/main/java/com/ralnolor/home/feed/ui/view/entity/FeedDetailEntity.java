/*
 * View entity for one article's detail page: metadata, counters, a share link and an ordered list
 * of body blocks, plus two share-only fields. The nested Content is the row type for those blocks.
 * It implements IAdapterViewEntity by always reporting the fixed type "Content" and is
 * Serializable on its own. FeedDetailBean.toEntity fills everything except desc and thumb.
 */
package com.ralnolor.home.feed.ui.view.entity;

import com.ralnolor.home.ui.view.entity.IAdapterViewEntity;
import com.ralnolor.home.ui.view.entity.ImageEntity;
import com.ralnolor.home.ui.view.entity.LBaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 新闻详情。desc 和 thumb 不来自服务器，由详情页在显示前填入，用于分享
 */
public class FeedDetailEntity extends LBaseEntity {
    private long id;
    private String title;
    private String cat;
    /**
     * Publish time in seconds.
     */
    private long timeInfo;
    private int view;
    private int comments;
    private int like;
    private int liked;
    private String shareUrl;
    /**
     * 1 when the article no longer exists on the server.
     */
    private int notExist;
    private String subInfo;
    /**
     * Null when the reply had no contents, since FeedDetailBean.toEntity sets it only for a
     * non-null list.
     */
    private List<Content> contents;

    private String desc;
    private String thumb;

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

    public String getCat() {
        return cat;
    }

    public void setCat(String cat) {
        this.cat = cat;
    }

    public long getTimeInfo() {
        return timeInfo;
    }

    public void setTimeInfo(long timeInfo) {
        this.timeInfo = timeInfo;
    }

    public int getView() {
        return view;
    }

    public void setView(int view) {
        this.view = view;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public int getLiked() {
        return liked;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public int getNotExist() {
        return notExist;
    }

    public void setNotExist(int notExist) {
        this.notExist = notExist;
    }

    public String getSubInfo() {
        return subInfo;
    }

    public void setSubInfo(String subInfo) {
        this.subInfo = subInfo;
    }

    public List<Content> getContents() {
        return contents;
    }

    public void setContents(List<Content> contents) {
        this.contents = contents;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    /**
     * 正文的一段：HTML 文字、图片，或两者都有。作为详情列表的一行，类型为 "Content"
     */
    public static class Content implements IAdapterViewEntity, Serializable {
        /**
         * A fixed id, so serialized Content objects stay readable as long as their fields stay
         * compatible.
         */
        private static final long serialVersionUID = 4513302217447356722L;
        /**
         * Every Content returns this same value from getViewType, so all body blocks share one row
         * type.
         */
        public static final String TYPE = "Content";

        private String txt;
        /**
         * image and pic are independent of each other; either, both or neither may be null.
         */
        private ImageEntity image;
        private ImageEntity pic;

        public String getTxt() {
            return txt;
        }

        public void setTxt(String txt) {
            this.txt = txt;
        }

        public ImageEntity getImage() {
            return image;
        }

        public void setImage(ImageEntity image) {
            this.image = image;
        }

        public ImageEntity getPic() {
            return pic;
        }

        public void setPic(ImageEntity pic) {
            this.pic = pic;
        }

        @Override
        public String getViewType() {
            return TYPE;
        }
    }
}
