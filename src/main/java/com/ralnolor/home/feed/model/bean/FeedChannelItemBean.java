/*
 * Copies a channel's id and name from the server reply into a ChannelItemEntity, field for field,
 * with no checks or defaults.
 */
package com.ralnolor.home.feed.model.bean;

import com.ralnolor.home.feed.ui.view.entity.ChannelItemEntity;
import com.ralnolor.home.model.bean.LBaseBean;

public class FeedChannelItemBean extends LBaseBean {
    private long id;
    private String name;

    @Override
    public ChannelItemEntity toEntity() {
        ChannelItemEntity entity = new ChannelItemEntity();
        entity.setId(id);
        entity.setName(name);
        return entity;
    }
}
