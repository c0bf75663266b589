/*
 * Builds a signed POST request that sends a reply message to the forum reply endpoint, aimed at a
 * thread, a reply, or both. createRequest first fills the common and sign params and builds the
 * URL from them. It then adds the business fields and derives a sign source sn from the whole map.
 * buildRequestBody wraps the xs value from buildSignParams in a multipart body. buildSignParams
 * signs the same business fields plus sn with a key derived from the nonce.
 */
package com.ralnolor.home.forum.model.api;

import android.text.TextUtils;

import com.ralnolor.home.account.ui.view.entity.UserEntity;
import com.ralnolor.home.binding.UrlBuilder;
import com.ralnolor.home.util.CommonUtil;
import com.ralnolor.home.util.SignUtil;
import com.ralnolor.home.util.StringUtils;
import com.ralnolor.home.forum.model.bean.CircleCommentBean;
import com.ralnolor.home.forum.ui.view.entity.CircleCommentEntity;
import com.ralnolor.home.model.request.BaseRequest;

import okhttp3.RequestBody;

import java.util.HashMap;
import java.util.Map;

public class CircleCommentRequest extends BaseRequest<CircleCommentEntity, CircleCommentBean, com.lzy.okgo.request.PostRequest<String>> {
    /**
     * Builds the reply request for a thread or a reply.
     *
     * @return the request
     */
    public static com.lzy.okgo.request.PostRequest<String> createRequest(Object tag, UserEntity currentUser, String tid,
                                                      String rid, String msg) {
        // The cleaned text is reused for both the sign source and the xs map, so both see the same
        // message.
        String newMsg = CommonUtil.keepText(msg);
        //common api params
        Map<String, String> params = new HashMap<>();
        addBaseParams(params);
        addSignParams(params, "http://gw.api.example/app/v1/forum/reply.htm");
        //build final url
        String url = UrlBuilder.withParams("http://gw.api.example/app/v1/forum/reply.htm", params);

        //business api params
        params.put("userid", currentUser.getUid());
        // A null or empty tid is left out entirely; buildSignParams applies the same test, so both
        // maps carry the same keys.
        if (!TextUtils.isEmpty(tid)) {
            params.put("tid", tid);
        }
        if (!TextUtils.isEmpty(rid)) {
            params.put("rid", rid);
        }
        params.put("token", currentUser.getToken());
        params.put("msg", StringUtils.asString(newMsg));

        // Computed after every business field is in the map, so sn covers the common params and
        // the business params together.
        String sn = SignUtil.buildSignSource(params);
        // Reading the nonce from this map ties the xs key to the nonce that went into the URL.
        RequestBody body = buildRequestBody(currentUser, sn, params.get("nonce"), tid, rid, newMsg);
        return com.lzy.okgo.OkGo.<String>post(url).tag(tag).upRequestBody(body);
    }


    /**
     * return the api response base bean class
     */
    @Override
    protected Class<CircleCommentBean> getBeanClass() {
        return CircleCommentBean.class;
    }


    /**
     * build the request body holding the xs param.
     */
    private static RequestBody buildRequestBody(UserEntity currentUser, String sn, String nonce,
                                       String tid, String rid, String msg) {
        String xs = buildSignParams(currentUser, sn, nonce, tid, rid, msg);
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
                                          String tid, String rid, String msg) {
        // Holds only the business fields and sn; the common params reach the signature only
        // through sn.
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(tid)) {
            params.put("tid", tid);
        }
        if (!TextUtils.isEmpty(rid)) {
            params.put("rid", rid);
        }
        params.put("msg", StringUtils.asString(msg));
        params.put("token", currentUser.getToken());
        params.put("userid", currentUser.getUid());
        params.put("sn", sn);
        // The signing key is derived from the nonce, so each request's xs depends on the nonce
        // sent with it.
        String key = SignUtil.md5Short(nonce);
        return SignUtil.signRequest(key, params);
    }
}
