/*
 * Builds the signed GET that loads one page of comments for an aid and declares
 * FeedCommentsResponseBean as the bean class. Every field, including the current user's uid, goes
 * into the query string. sn is computed from those fields and added afterwards.
 */
package com.ralnolor.home.feed.model.api;

import com.ralnolor.home.account.model.manager.UserManager;
import com.ralnolor.home.common.config.VersionInfo;
import com.ralnolor.home.util.SignUtil;
import com.ralnolor.home.feed.model.bean.FeedCommentsResponseBean;
import com.ralnolor.home.feed.ui.view.entity.FeedCommentsResponseEntity;
import com.ralnolor.home.model.request.BaseRequest;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;

import java.util.HashMap;
import java.util.Map;

public class CommentsApi extends BaseRequest<FeedCommentsResponseEntity,
        FeedCommentsResponseBean, GetRequest<String>> {

    @Override
    protected Class<FeedCommentsResponseBean> getBeanClass() {
        return FeedCommentsResponseBean.class;
    }

    public static GetRequest<String> getComments(Object tag, String aid, int page, int size) {
        Map<String, String> params = new HashMap<>();
        addBaseParams(params);
        addSignParams(params, "http://service.newsapp.example/app/v2/info/comments.htm");
        params.put("aid", aid);
        // getUser() is dereferenced directly here, so a user must be available when this is
        // called.
        params.put("userid", UserManager.getInstance().getUser().getUid());
        params.put("devid", VersionInfo.devid);
        params.put("page", "" + page);
        params.put("size", "" + size);

        String sn = SignUtil.buildSignSource(params);
        // sn is attached as a separate parameter after it is computed, so it is not part of its
        // own source.
        return OkGo.<String>get("http://service.newsapp.example/app/v2/info/comments.htm")
                .tag(tag)
                .params(params)
                .params("sn", sn);
    }
}
