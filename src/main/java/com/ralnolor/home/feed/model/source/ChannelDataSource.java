/*
 * Channel list source: an EntityCache over a GET request, ChannelsEntity and FeedChannelBean, with
 * ChannelsApi supplied as its BaseRequest model and no cache override.
 */
package com.ralnolor.home.feed.model.source;

import com.lzy.okgo.request.GetRequest;
import com.ralnolor.home.feed.model.api.ChannelsApi;
import com.ralnolor.home.feed.model.bean.FeedChannelBean;
import com.ralnolor.home.feed.ui.view.entity.ChannelsEntity;
import com.ralnolor.home.model.api.BaseRequest;
import com.ralnolor.home.model.cache.EntityCache;

public class ChannelDataSource extends EntityCache<GetRequest<String>, ChannelsEntity, FeedChannelBean> {

    @Override
    protected BaseRequest<ChannelsEntity, FeedChannelBean, GetRequest<String>> createModel() {
        return new ChannelsApi();
    }

}
