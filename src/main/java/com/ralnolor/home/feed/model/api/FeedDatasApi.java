/*
 * Builds the signed GET for a channel's feed data and declares FeedDatasBean as the bean class.
 * Base and sign parameters are added first, then cid, pull, ts and tpl. sn is computed last over
 * all of them and placed in the same map.
 */
package com.ralnolor.home.feed.model.api;

import com.ralnolor.home.util.SignUtil;
import com.ralnolor.home.feed.model.bean.FeedDatasBean;
import com.ralnolor.home.feed.ui.view.entity.FeedDatasEntity;
import com.ralnolor.home.model.request.BaseRequest;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;

import java.util.HashMap;
import java.util.Map;

public class FeedDatasApi extends BaseRequest<FeedDatasEntity,
                FeedDatasBean, GetRequest<String>> {

    public static GetRequest<String> getFeedDatas(
            Object tag, long cid, String pull, long ts , int tpl) {
        Map<String, String> params = new HashMap<>();
        addBaseParams(params);
        addSignParams(params, "http://service.newsapp.example/app/v1/info/feeds.htm");
        params.put("cid", String.valueOf(cid));
        params.put("pull", pull);
        params.put("ts", String.valueOf(ts));
        params.put("tpl", String.valueOf(tpl));
        // sn is computed before it is put, so it covers every other entry but not itself; a
        // parameter added after this line would be missing from the signed source.
        params.put("sn", SignUtil.buildSignSource(params));

        return OkGo.<String>get("http://service.newsapp.example/app/v1/info/feeds.htm")
                .tag(tag)
                .params(params);
    }

    @Override
    protected Class<FeedDatasBean> getBeanClass() {
        return FeedDatasBean.class;
    }
}
