/*
 * Builds the signed multipart POST that publishes circle content for a user, optionally under a
 * thread id and a group id. tid goes into the query string. userid, content, token and gid are
 * added after the URL is built, so they reach the server only through the sign source and the xs
 * field, which is signed with an md5Short of the nonce.
 */
package com.ralnolor.home.forum.model.api;

import android.text.TextUtils;

import com.lzy.okgo.request.PostRequest;
import com.ralnolor.home.account.ui.view.entity.UserEntity;
import com.ralnolor.home.binding.UrlBuilder;
import com.ralnolor.home.util.CommonUtil;
import com.ralnolor.home.util.SignUtil;
import com.ralnolor.home.forum.model.bean.CircleItemBean;
import com.ralnolor.home.forum.ui.view.entity.CircleItemEntity;
import com.ralnolor.home.model.api.BaseRequest;
import com.ralnolor.home.log.Logger;

import java.util.HashMap;
import java.util.Map;

public class CircleItemModel extends BaseRequest<CircleItemEntity, CircleItemBean, PostRequest<String>> {

    @Override
    protected Class<CircleItemBean> getBeanClass() {
        return CircleItemBean.class;
    }

    public static PostRequest<String> postCircle(UserEntity user, long tid, String data, String gid) {
        // keepText runs first so the same content string is both signed and sent in xs.
        data = CommonUtil.keepText(data);
        // 请求参数
        Map<String, String> params = new HashMap<>();
        addBaseParams(params);
        addSignParams(params, "http://gw.api.example/app/v1/forum/post.htm");
        // Only a positive tid is sent, and unlike gid it is not copied into xs.
        if (tid > 0) {
            params.put("tid", tid + "");
        }
        String uri = UrlBuilder.withParams("http://gw.api.example/app/v1/forum/post.htm", params);
        // 用户信息
        params.put("userid", user.getUid());
        params.put("content", data);
        params.put("token", user.getToken());
        // TextUtils.isEmpty also covers null. buildPostParams repeats the same test, so gid is
        // either in both the sign source and xs or in neither.
        if (!TextUtils.isEmpty(gid)) {
            params.put("gid", gid);
        }

        Logger.debug("sn params: " + params.toString());
        // 生成带签名的请求参数
        String sourceStr = SignUtil.buildSignSource(params);
        String requestData = buildPostParams(user, sourceStr, params.get("nonce"), data, gid);
        return com.lzy.okgo.OkGo.<String>post(uri)
                .params("xs", requestData)
                .isMultipart(true);
    }

    /**
     * 生成请求参数
     */
    private static String buildPostParams(UserEntity user, String sn, String nonce, String content, String gid) {
        // xs参数
        Map<String, String> xsParams = new HashMap<>();
        xsParams.put("token", user.getToken());
        xsParams.put("userid", user.getUid());
        xsParams.put("sn", sn);
        xsParams.put("content", content);
        if (!TextUtils.isEmpty(gid)) {
            xsParams.put("gid", gid);
        }
        return SignUtil.signRequest(SignUtil.md5Short(nonce), xsParams);
    }
}
