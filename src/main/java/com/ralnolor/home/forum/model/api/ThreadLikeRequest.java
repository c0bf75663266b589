package com.ralnolor.home.forum.model.api;

import android.text.TextUtils;

import com.ralnolor.home.account.ui.view.entity.UserEntity;
import com.ralnolor.home.binding.UrlBuilder;
import com.ralnolor.home.util.SignUtil;
import com.ralnolor.home.forum.model.bean.ThreadLikeResponseBean;
import com.ralnolor.home.forum.ui.view.entity.ThreadLikeResponseEntity;
import com.ralnolor.home.model.request.BaseRequest;

import okhttp3.RequestBody;

import java.util.HashMap;
import java.util.Map;

public class ThreadLikeRequest extends BaseRequest<ThreadLikeResponseEntity, ThreadLikeResponseBean, com.lzy.okgo.request.PostRequest<String>> {

    /**
     * Builds the like request for a thread or a reply.
     *
     * @param tag    tag which this api request will be bound with.
     * @return the request
     */
    public static com.lzy.okgo.request.PostRequest<String> createRequest(Object tag, UserEntity currentUser, long tid, String rid) {
        //common api params
        Map<String, String> params = new HashMap<>();
        addBaseParams(params);
        addSignParams(params, "http://gw.api.example/app/v1/forum/like.htm");
        //build final url
        String url = UrlBuilder.withParams("http://gw.api.example/app/v1/forum/like.htm", params);

        //business api params
        params.put("userid", currentUser.getUid());
        if (tid > 0) {
            params.put("tid", tid + "");
        }
        if (!TextUtils.isEmpty(rid)) {
            params.put("rid", rid);
        }
        params.put("token", currentUser.getToken());

        String sn = SignUtil.buildSignSource(params);
        RequestBody body = buildRequestBody(currentUser, sn, params.get("nonce"), tid, rid);
        return com.lzy.okgo.OkGo.<String>post(url).tag(tag).upRequestBody(body);
    }


    /**
     * return the api response base bean class
     */
    @Override
    protected Class<ThreadLikeResponseBean> getBeanClass() {
        return ThreadLikeResponseBean.class;
    }

    /**
     * build the request body holding the xs param.
     */
    private static RequestBody buildRequestBody(UserEntity currentUser, String sn, String nonce,
                                       long tid, String rid) {
        String xs = buildSignParams(currentUser, sn, nonce, tid, rid);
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
                                          long tid, String rid) {
        Map<String, String> params = new HashMap<>();
        if (tid > 0) {
            params.put("tid", tid + "");
        }
        if (!TextUtils.isEmpty(rid)) {
            params.put("rid", rid);
        }
        params.put("token", currentUser.getToken());
        params.put("userid", currentUser.getUid());
        params.put("sn", sn);
        String key = SignUtil.md5Short(nonce);
        return SignUtil.signRequest(key, params);
    }

}
