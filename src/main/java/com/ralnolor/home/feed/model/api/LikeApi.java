/*
 * Builds the signed POST that sends a like for the given aid or rid and declares LikeResponseBean
 * as the bean class. It follows the same steps as the reply request, without a message. Base and
 * sign parameters form the URL query, then the user and target fields are added and hashed into
 * sn. A second map of those fields plus sn is signed into xs, which becomes the only body field.
 */
package com.ralnolor.home.feed.model.api;

import com.ralnolor.home.account.ui.view.entity.UserEntity;
import com.ralnolor.home.common.config.VersionInfo;
import com.ralnolor.home.binding.UrlBuilder;
import com.ralnolor.home.util.SignUtil;
import com.ralnolor.home.feed.model.bean.LikeResponseBean;
import com.ralnolor.home.feed.ui.view.entity.LikeResponseEntity;
import com.ralnolor.home.model.request.BaseRequest;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.utils.HttpUtils;

import okhttp3.RequestBody;

import java.util.HashMap;
import java.util.Map;

public class LikeApi extends BaseRequest<LikeResponseEntity, LikeResponseBean, GetRequest<String>> {
    @Override
    protected Class<LikeResponseBean> getBeanClass() {
        return LikeResponseBean.class;
    }

    public static PostRequest<String> postLike(Object tag, UserEntity user, long aid, long rid) {
        Map<String, String> params = new HashMap<>();
        addBaseParams(params);
        addSignParams(params, "https://service.newsapp.example/app/v2/info/like.htm");
        // The URL is built before the user fields are added, so its query carries only the base
        // and sign parameters.
        String url = UrlBuilder.withParams(
                "https://service.newsapp.example/app/v2/info/like.htm",
                params);

        params.put("userid", user.getUid());
        params.put("devid", VersionInfo.devid);
        // A non-positive aid or rid is left out; with both at 0 the request carries neither id.
        if (aid > 0) {
            params.put("aid", "" + aid);
        }
        if (rid > 0) {
            params.put("rid", "" + rid);
        }
        params.put("token", user.getToken());
        // The sn source includes the token and uid, which buildSignedQuery reads again from the
        // same user object.
        String sn = SignUtil.buildSignSource(params);

        return OkGo.<String>post(url)
                .tag(tag)
                .upRequestBody(buildRequestBody(user, sn, params.get("nonce"), aid, rid));
    }

    private static RequestBody buildRequestBody(UserEntity user, String sn, String nonce, long aid, long rid) {
        String xs = buildSignedQuery(user, sn, nonce, aid, rid);
        HttpParams xsParam = new HttpParams();
        xsParam.put("xs", xs);
        return HttpUtils.generateMultipartRequestBody(xsParam, false);
    }

    /**
     * Holds the same user and target keys that postLike added after the URL was built, plus sn;
     * the base and sign parameters are not repeated.
     */
    private static String buildSignedQuery(UserEntity user, String sn, String nonce, long aid, long rid) {
        Map<String, String> params = new HashMap<>();
        if (aid > 0) {
            params.put("aid", "" + aid);
        }
        if (rid > 0) {
            params.put("rid", "" + rid);
        }
        params.put("token", user.getToken());
        params.put("userid", user.getUid());
        params.put("devid", VersionInfo.devid);
        params.put("sn", sn);
        // md5Short of the nonce read from the postLike map is the key passed to signRequest.
        return SignUtil.signRequest(SignUtil.md5Short(nonce), params);
    }
}
