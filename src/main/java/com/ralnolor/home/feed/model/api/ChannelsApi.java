/*
 * Builds the GET request for recommended channels and declares FeedChannelBean as the bean class
 * of this BaseRequest. Unlike the other feed requests, it adds no base, sign or sn parameters.
 * Only the caller's tag is attached, so OkGo can cancel the call by that tag.
 */
package com.ralnolor.home.feed.model.api;

import com.ralnolor.home.feed.model.bean.FeedChannelBean;
import com.ralnolor.home.feed.ui.view.entity.ChannelsEntity;
import com.ralnolor.home.model.request.BaseRequest;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;

public class ChannelsApi extends BaseRequest<ChannelsEntity, FeedChannelBean, GetRequest<String>> {
    public static GetRequest<String> getRecommendChannels(Object tag) {
        return OkGo.<String>get("http://service.newsapp.example/app/v1/news/getRecommendCats.htm")
                .tag(tag);
    }

    @Override
    protected Class<FeedChannelBean> getBeanClass() {
        return FeedChannelBean.class;
    }
}
