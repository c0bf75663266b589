/*
 * A plain data holder for one carousel slide: a long id, an image address and a title, each with a
 * getter and setter.
 */
package com.ralnolor.home.ui.view.entity;

/**
 * 轮播图的一项：图片地址、标题和文章id。
 */
public class BannerItemEntity extends LBaseEntity {
    private long id;
    /**
     * The image address as a string. Nothing here checks its format.
     */
    private String image;
    private String title;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
