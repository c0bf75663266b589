/*
 * Callback that receives the list of channel item entities once they are loaded.
 */
package com.ralnolor.home.feed.ui.callback;

import com.ralnolor.home.feed.ui.view.entity.ChannelItemEntity;

import java.util.List;

public interface ChannelItemsCallback {
    void onChannelItemsLoaded(List<ChannelItemEntity> channelEntity);
}
