/*
 * Turns a channel list response into a ChannelsEntity by converting each channel item bean.
 */
package com.ralnolor.home.feed.model.bean;

import com.ralnolor.home.feed.ui.view.entity.ChannelItemEntity;
import com.ralnolor.home.feed.ui.view.entity.ChannelsEntity;
import com.ralnolor.home.model.bean.LBaseBean;

import java.util.ArrayList;
import java.util.List;

public class FeedChannelBean extends LBaseBean {
    private List<FeedChannelItemBean> cats;

    @Override
    public ChannelsEntity toEntity() {
        ChannelsEntity entity = new ChannelsEntity();
        // A null cats list skips setChannels entirely. Items are converted by index into a new
        // list, so they keep their server order.
        if (cats != null) {
            List<ChannelItemEntity> itemEntities = new ArrayList<>();
            for (int i = 0; i < cats.size(); i++) {
                itemEntities.add(cats.get(i).toEntity());
            }
            entity.setChannels(itemEntities);
        }
        return entity;
    }
}
