/*
 * Binds the channel-list GET request to FeedChannelBean as the parsed type and to
 * ChannelDataSource as the model, within BaseRequest's flow. It passes an ItemData to the base
 * constructor and uses one cache key for every request.
 */
package com.ralnolor.home.feed.request;

import com.lzy.okgo.request.base.Request;
import com.lzy.okgo.request.GetRequest;
import com.ralnolor.home.model.BaseCallback;
import com.ralnolor.home.model.ItemData;
import com.ralnolor.home.feed.model.bean.FeedChannelBean;
import com.ralnolor.home.feed.model.source.ChannelDataSource;
import com.ralnolor.home.feed.ui.view.entity.ChannelsEntity;
import com.ralnolor.home.model.cache.EntityCache;
import com.ralnolor.home.request.BaseRequest;

/**
 * 频道列表
 */
public class ChannelsRequest extends BaseRequest<FeedChannelBean, ChannelsEntity,
        GetRequest<String>> {
    public ChannelsRequest(GetRequest<String> request, ItemData itemData, BaseCallback<ChannelsEntity> callback) {
        super(request, itemData, callback);
    }

    @Override
    protected Class getBeanClass() {
        return FeedChannelBean.class;
    }

    @Override
    protected EntityCache createModel() {
        return new ChannelDataSource();
    }

    /**
     * The key is a constant and never reads the request, so it is the same whatever parameters the
     * request carries.
     */
    @Override
    protected String getCacheKey(Request request) {
        return "key_feed_channels";
    }
}
