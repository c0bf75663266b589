/*
 * Builds the signed GET for one article's details and declares FeedDetailBean as the bean class.
 * Unlike the comment and feed-data requests, it adds the request fields before addSignParams, and
 * it sends userid only for a logged-in user.
 */
package com.ralnolor.home.feed.model.api;

import com.ralnolor.home.account.model.manager.UserManager;
import com.ralnolor.home.common.config.VersionInfo;
import com.ralnolor.home.util.SignUtil;
import com.ralnolor.home.feed.model.bean.FeedDetailBean;
import com.ralnolor.home.feed.ui.view.entity.FeedDetailEntity;
import com.ralnolor.home.model.request.BaseRequest;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 新闻详情
 */

public class FeedDetailApi extends BaseRequest<FeedDetailEntity, FeedDetailBean, GetRequest<String>> {
    public static GetRequest<String> getFeedDetail(Object tag, String aid) {
        Map<String, String> params = new HashMap<>();
        addBaseParams(params);
        params.put("aid", aid);
        params.put("devid", VersionInfo.devid);
        // Readers who are not logged in can still load details; the userid key is simply absent
        // from both the query and the sn source.
        if (UserManager.getInstance().isLoggedIn()) {
            params.put("userid", UserManager.getInstance().getUser().getUid());
        }
        addSignParams(params, "http://service.newsapp.example/app/v2/news/getNewsDetailsById.htm");
        // sn is computed last, so it covers aid, devid, the optional userid and whatever the two
        // add calls wrote.
        params.put("sn", SignUtil.buildSignSource(params));

        return OkGo.<String>get("http://service.newsapp.example/app/v2/news/getNewsDetailsById.htm")
                .tag(tag)
                .params(params);
    }

    @Override
    protected Class<FeedDetailBean> getBeanClass() {
        return FeedDetailBean.class;
    }
}
