/*
 * Maps one parsed banner object to a new BannerItemEntity, copying id, image and title across
 * unchanged, with no checks for null values.
 */
package com.ralnolor.home.model.bean;

import com.ralnolor.home.ui.view.entity.BannerItemEntity;

/**
 * 轮播图的一项 {id, image, title}
 */
public class BannerItemBean extends LBaseBean {
    private long id;
    private String image;
    private String title;

    @Override
    public BannerItemEntity toEntity() {
        BannerItemEntity entity = new BannerItemEntity();
        entity.setId(id);
        entity.setImage(image);
        entity.setTitle(title);
        return entity;
    }
}
