/*
 * Builds the signed GET for one page of news in a channel and declares FeedsBean as the bean
 * class. The page size is not a parameter: it always comes from CachedFeedsDataSource.PAGE_SIZE,
 * so changing that constant changes every request made here.
 */
package com.ralnolor.home.feed.model.api;

import com.ralnolor.home.util.SignUtil;
import com.ralnolor.home.feed.model.bean.FeedsBean;
import com.ralnolor.home.feed.model.source.CachedFeedsDataSource;
import com.ralnolor.home.feed.ui.view.entity.FeedsEntity;
import com.ralnolor.home.model.request.BaseRequest;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;

import java.util.HashMap;
import java.util.Map;

public class FeedsApi extends BaseRequest<FeedsEntity, FeedsBean, GetRequest<String>> {

    @Override
    protected Class<FeedsBean> getBeanClass() {
        return FeedsBean.class;
    }

    public static GetRequest<String> getFeedsByChannel(
            Object tag, long cid, String pull, long ts) {
        Map<String, String> params = new HashMap<>();
        addBaseParams(params);
        params.put("cid", String.valueOf(cid));
        params.put("size", String.valueOf(CachedFeedsDataSource.PAGE_SIZE));
        params.put("pull", pull);
        params.put("ts", String.valueOf(ts));
        // addSignParams runs after the request fields, so it sees cid, size, pull and ts in the
        // map; sn is then computed over the complete set.
        addSignParams(params, "http://service.newsapp.example/app/v2/news/getNewsByCid.htm");
        params.put("sn", SignUtil.buildSignSource(params));

        return OkGo.<String>get("http://service.newsapp.example/app/v2/news/getNewsByCid.htm")
                .tag(tag)
                .params(params);
    }
}
