package com.ralnolor.home.forum.model.api;

import com.ralnolor.home.account.ui.view.entity.UserEntity;
import com.ralnolor.home.binding.UrlBuilder;
import com.ralnolor.home.util.SignUtil;
import com.ralnolor.home.forum.model.bean.MyPostResponseBean;
import com.ralnolor.home.forum.ui.view.entity.MyPostResponseEntity;
import com.ralnolor.home.model.request.BaseRequest;

import okhttp3.RequestBody;

import java.util.HashMap;
import java.util.Map;

public class MyPostRequest extends BaseRequest<MyPostResponseEntity, MyPostResponseBean, com.lzy.okgo.request.PostRequest<String>> {

    /**
     * Builds the request for the current user's threads.
     *
     * @param tag    tag which this api request will be bound with.
     * @return the request
     */
    public static com.lzy.okgo.request.PostRequest<String> createRequest(Object tag, UserEntity currentUser, int page, int size) {
        //common api params
        Map<String, String> params = new HashMap<>();
        addBaseParams(params);
        addSignParams(params, "http://gw.api.example/app/v1/forum/myThreads.htm");
        //build final url
        String url = UrlBuilder.withParams("http://gw.api.example/app/v1/forum/myThreads.htm", params);

        //business api params
        params.put("userid", currentUser.getUid());
        params.put("token", currentUser.getToken());
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(size));

        String sn = SignUtil.buildSignSource(params);
        RequestBody body = buildRequestBody(currentUser, sn, params.get("nonce"), page, size);
        return com.lzy.okgo.OkGo.<String>post(url).tag(tag).upRequestBody(body);
    }


    /**
     * return the api response base bean class
     */
    @Override
    protected Class<MyPostResponseBean> getBeanClass() {
        return MyPostResponseBean.class;
    }

    /**
     * build the request body holding the xs param.
     */
    private static RequestBody buildRequestBody(UserEntity currentUser, String sn, String nonce, int page, int size) {
        String xs = buildSignParams(currentUser, sn, nonce, page, size);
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
    private static String buildSignParams(UserEntity currentUser, String sn, String nonce, int page, int size) {
        Map<String, String> params = new HashMap<>();
        params.put("token", currentUser.getToken());
        params.put("userid", currentUser.getUid());
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(size));
        params.put("sn", sn);
        String key = SignUtil.md5Short(nonce);
        return SignUtil.signRequest(key, params);
    }

}
