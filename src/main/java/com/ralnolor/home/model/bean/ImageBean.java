/*
 * Converts one parsed image object into a new ImageEntity, copying the url and both dimensions
 * unchanged, with no scaling.
 */
package com.ralnolor.home.model.bean;

import com.ralnolor.home.ui.view.entity.ImageEntity;

/**
 * 图片 {url, w, h}
 */
public class ImageBean extends LBaseBean {
    private String url;
    private int w;
    private int h;

    @Override
    public ImageEntity toEntity() {
        ImageEntity entity = new ImageEntity();
        entity.setUrl(url);
        entity.setW(w);
        entity.setH(h);
        return entity;
    }
}
