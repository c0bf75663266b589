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

public class PostImagesRequest extends BaseRequest<PostImagesResponseEntity, PostImagesResponseBean, com.lzy.okgo.request.PostRequest<String>> {

    /**
     * Builds the request for the new images of a thread.
     *
     * @return the request
     */
    public static com.lzy.okgo.request.PostRequest<String> createRequest(UserEntity currentUser, String tid) {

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

        return com.lzy.okgo.OkGo.<String>post(url)
                .params("xs", buildSignParams(currentUser, sn, params.get("nonce")))
                .isMultipart(true);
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
