/*
 * Serializable holder for a list of channel items. Two holders are equal when both lists are null
 * or the lists are equal element by element.
 */
package com.ralnolor.home.feed.ui.view.entity;

import com.ralnolor.home.ui.view.entity.LBaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 频道列表实体
 */
public class ChannelsEntity extends LBaseEntity implements Serializable {
    private static final long serialVersionUID = 594927760109846929L;
    private List<ChannelItemEntity> channels;

    public List<ChannelItemEntity> getChannels() {
        return channels;
    }

    public void setChannels(List<ChannelItemEntity> channels) {
        this.channels = channels;
    }

    @Override
    public boolean equals(Object obj) {
        boolean isEqual = false;
        // A null argument or any other type fails instanceof, so the result stays false.
        if (obj instanceof ChannelsEntity) {
            if (channels != null) {
                // List.equals compares size and each element in order, so the same channels in
                // another order are not equal.
                isEqual = channels.equals(((ChannelsEntity) obj).channels);
            } else {
                isEqual = ((ChannelsEntity) obj).channels == null;
            }
        }
        return isEqual;
    }
}
