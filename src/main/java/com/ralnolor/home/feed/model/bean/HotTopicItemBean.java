/*
 * Copies a hot topic's article id, title, subtitle and picture unchanged into a
 * HotTopicItemEntity; the picture stays a plain string, not an ImageEntity.
 */
package com.ralnolor.home.feed.model.bean;

import com.ralnolor.home.feed.ui.view.entity.HotTopicItemEntity;
import com.ralnolor.home.model.bean.LBaseBean;

public class HotTopicItemBean extends LBaseBean {
    private long aid;
    private String title;
    private String subtitle;
    private String pic;

    @Override
    public HotTopicItemEntity toEntity() {
        HotTopicItemEntity entity = new HotTopicItemEntity();
        entity.setAid(aid);
        entity.setTitle(title);
        entity.setSubtitle(subtitle);
        entity.setPic(pic);
        return entity;
    }
}
