package com.ralnolor.home.forum.model.api;

import com.ralnolor.home.account.ui.view.entity.UserEntity;
import com.ralnolor.home.binding.UrlBuilder;
import com.ralnolor.home.util.SignUtil;
import com.ralnolor.home.util.StringUtils;
import com.ralnolor.home.forum.model.bean.PostResponseBean;
import com.ralnolor.home.forum.ui.view.entity.PostResponseEntity;
import com.ralnolor.home.model.request.BaseRequest;

import okhttp3.RequestBody;

import java.util.HashMap;
import java.util.Map;

public class PostRequest extends BaseRequest<PostResponseEntity, PostResponseBean, com.lzy.okgo.request.PostRequest<String>> {

    /**
     * Builds the request that posts a new thread.
     *
     * @param tag    tag which this api request will be bound with.
     * @return the request
     */
    public static com.lzy.okgo.request.PostRequest<String> createRequest(Object tag, UserEntity currentUser, String content, String gid, String title) {
        //common api params
        Map<String, String> params = new HashMap<>();
        addBaseParams(params);
        addSignParams(params, "http://gw.api.example/app/v1/forum/post.htm");
        //build final url
        String url = UrlBuilder.withParams("http://gw.api.example/app/v1/forum/post.htm", params);

        //business api params
        params.put("userid", currentUser.getUid());
        params.put("content", StringUtils.asString(content));
        params.put("title", StringUtils.asString(title));
        params.put("gid", StringUtils.asString(gid));
        params.put("token", currentUser.getToken());

        String sn = SignUtil.buildSignSource(params);
        RequestBody body = buildRequestBody(currentUser, sn, params.get("nonce"), gid, title, content);
        return com.lzy.okgo.OkGo.<String>post(url).tag(tag).upRequestBody(body);
    }


    /**
     * return the api response base bean class
     */
    @Override
    protected Class<PostResponseBean> getBeanClass() {
        return PostResponseBean.class;
    }

    /**
     * build the request body holding the xs param.
     */
    private static RequestBody buildRequestBody(UserEntity currentUser, String sn, String nonce,
                                       String gid, String title, String content) {
        String xs = buildSignParams(currentUser, sn, nonce, gid, title, content);
        com.lzy.okgo.model.HttpParams httpParams = new com.lzy.okgo.model.HttpParams();
        httpParams.put("xs", xs);
        return com.lzy.okgo.utils.HttpUtils.generateMultipartRequestBody(httpParams, false);
    }

    /**
     * build xs params.
     *
     * @param sn        raw sign source
     * @param nonce     nonce from common params
     * @return signed xs value
     */
    private static String buildSignParams(UserEntity currentUser, String sn, String nonce,
                                          String gid, String title, String content) {
        Map<String, String> params = new HashMap<>();
        params.put("gid", StringUtils.asString(gid));
        params.put("title", StringUtils.asString(title));
        params.put("content", StringUtils.asString(content));
        params.put("token", currentUser.getToken());
        params.put("userid", currentUser.getUid());
        params.put("sn", sn);
        String key = SignUtil.md5Short(nonce);
        return SignUtil.signRequest(key, params);
    }

}
