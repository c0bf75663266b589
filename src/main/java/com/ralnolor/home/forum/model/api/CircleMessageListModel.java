/*
 * Builds the signed POST for one page of the current user's moments messages. The URL carries the
 * base and sign parameters; userid, token, page and size are then added, and the full map becomes
 * the sign source. xs is built from page, size, token, userid and that source, signed with an
 * md5Short of the nonce. Unlike the other POST builders, xs is sent as a prebuilt RequestBody.
 */
package com.ralnolor.home.forum.model.api;

import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;
import com.ralnolor.home.account.model.manager.UserManager;
import com.ralnolor.home.account.ui.view.entity.UserEntity;
import com.ralnolor.home.binding.UrlBuilder;
import com.ralnolor.home.util.SignUtil;
import com.ralnolor.home.forum.model.bean.CircleMessageListBean;
import com.ralnolor.home.forum.ui.view.entity.CircleMessageListEntity;
import com.ralnolor.home.model.api.BaseRequest;

import okhttp3.RequestBody;

import java.util.HashMap;
import java.util.Map;

public class CircleMessageListModel extends BaseRequest<CircleMessageListEntity, CircleMessageListBean,
        PostRequest<String>> {

    @Override
    protected Class<CircleMessageListBean> getBeanClass() {
        return CircleMessageListBean.class;
    }

    public static PostRequest<String> listMessages(Object tag, int page, int size) {
        // 请求参数
        Map<String, String> params = new HashMap<>();
        addBaseParams(params);
        addSignParams(params, "http://gw.api.example/app/v1/user/moments/messages.htm");
        // 生成请求地址
        String uri = UrlBuilder.withParams("http://gw.api.example/app/v1/user/moments/messages.htm", params);

        // 用户信息
        UserEntity user = UserManager.getInstance().getUser();
        params.put("userid", user.getUid());
        params.put("token", user.getToken());

        params.put("page", page + "");
        params.put("size", size + "");

        // 生成带签名的请求参数
        String sourceStr = SignUtil.buildSignSource(params);

        RequestBody data = buildMessagesRequestBody(user, sourceStr, params.get("nonce"), page, size);

        // upRequestBody supplies the whole body, so no other form params are attached here.
        return com.lzy.okgo.OkGo.<String>post(uri).tag(tag).upRequestBody(data);
    }

    private static RequestBody buildMessagesRequestBody(UserEntity user, String sn, String nonce,
                                               int page, int size) {
        String data = buildMessagesParams(user, sn, nonce, page, size);
        HttpParams params = new HttpParams();
        params.put("xs", data);
        // With isMultipart false and no file params, OkGo builds a url-encoded form body here
        // rather than a multipart one, despite the method name.
        return com.lzy.okgo.utils.HttpUtils.generateMultipartRequestBody(params, false);
    }

    /**
     * 生成请求参数
     */
    private static String buildMessagesParams(UserEntity user, String sn, String nonce, int page, int size) {
        // page and size appear in the sign source and again in xs; for example, page 1 sends "1"
        // in both.
        Map<String, String> xsParams = new HashMap<>();
        xsParams.put("page", page + "");
        xsParams.put("size", size + "");
        xsParams.put("token", user.getToken());
        xsParams.put("userid", user.getUid());
        xsParams.put("sn", sn);
        return SignUtil.signRequest(SignUtil.md5Short(nonce), xsParams);
    }
}
