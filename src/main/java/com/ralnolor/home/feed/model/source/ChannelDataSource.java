package com.ralnolor.home.feed.model.source;

import com.d.a.k.b_2;
import com.ralnolor.home.feed.model.api.ChannelsApi;
import com.ralnolor.home.feed.model.bean.FeedChannelBean;
import com.ralnolor.home.feed.ui.view.entity.ChannelsEntity;
import com.ralnolor.home.model.api.BaseRequest;
import com.ralnolor.home.model.cache.EntityCache;

/**
 * Cache-backed source for the channel list: ChannelsApi fetches FeedChannelBean, which the cache
 * holds as ChannelsEntity.
 */
public class ChannelDataSource extends EntityCache<b_2<String>, ChannelsEntity, FeedChannelBean> {

    @Override
    protected BaseRequest<ChannelsEntity, FeedChannelBean, b_2<String>> createModel() {
        return new ChannelsApi();
    }

}
