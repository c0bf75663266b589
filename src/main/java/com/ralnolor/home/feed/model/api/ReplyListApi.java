/*
 * Builds the signed POST for a page of replies received by the current user and declares
 * MsgReplyListBean as the bean class. The URL query holds the base and sign parameters. userid,
 * devid, token, page and size are added afterwards and hashed with everything else into sn. They
 * are then repeated with sn in a second map, which SignUtil signs into the single body field xs,
 * keyed by md5Short of the nonce.
 */
package com.ralnolor.home.feed.model.api;

import com.ralnolor.home.account.model.manager.UserManager;
import com.ralnolor.home.account.ui.view.entity.UserEntity;
import com.ralnolor.home.common.config.VersionInfo;
import com.ralnolor.home.binding.UrlBuilder;
import com.ralnolor.home.util.SignUtil;
import com.ralnolor.home.feed.model.bean.MsgReplyListBean;
import com.ralnolor.home.feed.ui.view.entity.MsgReplyListEntity;
import com.ralnolor.home.model.request.BaseRequest;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.utils.HttpUtils;

import okhttp3.RequestBody;

import java.util.HashMap;
import java.util.Map;

/**
 * 被回复列表api
 */

public class ReplyListApi extends BaseRequest<MsgReplyListEntity,
                MsgReplyListBean, PostRequest<String>> {
    @Override
    protected Class<MsgReplyListBean> getBeanClass() {
        return MsgReplyListBean.class;
    }

    public static PostRequest<String> getReplyList(Object tag, int page, int size) {
        Map<String, String> params = new HashMap<>();
        addBaseParams(params);
        addSignParams(params, "http://service.newsapp.example/app/v2/user/comments.htm");
        // The URL is taken before the user fields are put, so later puts leave it unchanged.
        String url = UrlBuilder.withParams(
                "http://service.newsapp.example/app/v2/user/comments.htm",
                params);

        // The user comes from UserManager and is dereferenced directly, so a user must be
        // available.
        UserEntity user = UserManager.getInstance().getUser();
        params.put("userid", user.getUid());
        params.put("devid", VersionInfo.devid);
        params.put("token", user.getToken());
        params.put("page", "" + page);
        params.put("size", "" + size);
        // sn covers base, sign and request fields alike; for page 1 and size 10 the map holds "1"
        // and "10".
        String sn = SignUtil.buildSignSource(params);

        return OkGo.<String>post(url)
                .tag(tag)
                .upRequestBody(buildRequestBody(user, sn, params.get("nonce"), page, size));
    }

    /**
     * Wraps xs as the only body field; the request parameters reach the server only inside xs and
     * through sn.
     */
    private static RequestBody buildRequestBody(UserEntity user, String sn, String nonce, int page, int size) {
        String xs = buildSignedQuery(user, sn, nonce, page, size);
        HttpParams xsParam = new HttpParams();
        xsParam.put("xs", xs);
        return HttpUtils.generateMultipartRequestBody(xsParam, false);
    }

    /**
     * Unlike LikedListApi, this map includes devid, matching the devid put in getReplyList before
     * sn was computed.
     */
    private static String buildSignedQuery(UserEntity user, String sn, String nonce, int page, int size) {
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        params.put("size", "" + size);
        params.put("token", user.getToken());
        params.put("userid", user.getUid());
        params.put("devid", VersionInfo.devid);
        params.put("sn", sn);
        return SignUtil.signRequest(SignUtil.md5Short(nonce), params);
    }
}
