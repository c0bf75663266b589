/*
 * Turns one parsed notification into a new NotifyItemEntity, copying every field as it arrived.
 */
package com.ralnolor.home.model.bean;

import com.ralnolor.home.ui.view.entity.NotifyItemEntity;

/**
 * 一条用户通知 {id, title, content, url, timeInfo(秒)}
 */
public class NotifyItemBean extends LBaseBean {
    private long id;
    private String title;
    private String content;
    private String url;
    private long timeInfo;

    @Override
    public NotifyItemEntity toEntity() {
        NotifyItemEntity entity = new NotifyItemEntity();
        entity.setId(id);
        entity.setTitle(title);
        entity.setContent(content);
        entity.setUrl(url);
        // The value stays in seconds, and nothing here converts it to milliseconds.
        entity.setTimeInfo(timeInfo);
        return entity;
    }
}
