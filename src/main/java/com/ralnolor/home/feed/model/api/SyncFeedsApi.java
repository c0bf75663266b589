/*
 * Builds the signed GET that fetches a set of articles by their ids and declares FeedsBean as the
 * bean class. It reuses the bean and entity types of the channel list request.
 */
package com.ralnolor.home.feed.model.api;

import com.ralnolor.home.util.SignUtil;
import com.ralnolor.home.feed.model.bean.FeedsBean;
import com.ralnolor.home.feed.ui.view.entity.FeedsEntity;
import com.ralnolor.home.model.request.BaseRequest;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;

import java.util.HashMap;
import java.util.Map;

public class SyncFeedsApi extends BaseRequest<FeedsEntity, FeedsBean, GetRequest<String>> {
    @Override
    protected Class<FeedsBean> getBeanClass() {
        return FeedsBean.class;
    }

    public static GetRequest<String> getFeedsByIds(Object tag, String aids) {
        Map<String, String> params = new HashMap<>();
        addBaseParams(params);
        addSignParams(params, "http://service.newsapp.example/app/v2/news/syncInfo.htm");
        // String.valueOf turns a null aids into the text "null"; otherwise the caller's id string
        // is sent exactly as it was built.
        params.put("ids", String.valueOf(aids));
        params.put("sn", SignUtil.buildSignSource(params));

        return OkGo.<String>get("http://service.newsapp.example/app/v2/news/syncInfo.htm")
                .tag(tag)
                .params(params);
    }
}
