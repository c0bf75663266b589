package com.ralnolor.home.forum.model.api;

import com.ralnolor.home.account.ui.view.entity.UserEntity;
import com.ralnolor.home.binding.UrlBuilder;
import com.ralnolor.home.util.SignUtil;
import com.ralnolor.home.util.StringUtils;
import com.ralnolor.home.forum.model.bean.PostImagesResponseBean;
import com.ralnolor.home.forum.ui.view.entity.PostImagesResponseEntity;
import com.ralnolor.home.model.request.BaseRequest;

import java.util.HashMap;
import java.util.Map;

public class PostImagesRequest extends BaseRequest<PostImagesResponseEntity, PostImagesResponseBean, com.d.a.k.f_2<String>> {

    /**
     * Builds the request for the new images of a thread.
     *
     * @return the request
     */
    public static com.d.a.k.f_2<String> createRequest(UserEntity currentUser, String tid) {

        //common api params
        Map<String, String> params = new HashMap<>();
        addBaseParams(params);
        addSignParams(params, "http://gw.api.example/app/v1/forum/newImages.htm");
        params.put("tid", StringUtils.asString(tid));
        //build final url
        String url = UrlBuilder.withParams("http://gw.api.example/app/v1/forum/newImages.htm", params);

        //business api params
        params.put("userid", currentUser.getUid());
        params.put("token", currentUser.getToken());


        String sn = SignUtil.buildSignSource(params);

        com.d.a.k.f_2<String> signedRequest = com.d.a.b_2.<String>b(url)
                .a("xs", buildSignParams(currentUser, sn, params.get("nonce")));

        com.d.a.k.f_2<String> request = signedRequest.a(true);
        return request;
    }


    /**
     * return the api response base bean class
     */
    @Override
    protected Class<PostImagesResponseBean> getBeanClass() {
        return PostImagesResponseBean.class;
    }

    /**
     * build xs params.
     *
     * @param sn        raw sign source
     * @param nonce     nonce from common params
     * @return signed xs value
     */
    private static String buildSignParams(UserEntity currentUser, String sn, String nonce) {
        Map<String, String> params = new HashMap<>();
        params.put("token", currentUser.getToken());
        params.put("userid", currentUser.getUid());
        params.put("sn", sn);
        String key = SignUtil.md5Short(nonce);
        return SignUtil.signRequest(key, params);
    }

}
