/*
 * Builds the signed multipart POST for logout. Base and sign parameters, timestamp, nonce and di
 * among them, go into the URL query; a separate sign source made from client id, version, device
 * id, user id, token and those three values becomes "sn"; and the body carries a single "xs" field
 * produced by signing token, user id, device id and sn with a key derived from the nonce. The same
 * nonce therefore links the query, the sign source and the body key.
 */
package com.ralnolor.home.account.model.request;

import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;
import com.ralnolor.home.account.model.bean.AccountBean;
import com.ralnolor.home.account.ui.view.entity.AccountEntity;
import com.ralnolor.home.account.ui.view.entity.UserEntity;
import com.ralnolor.home.common.config.AppConfig;
import com.ralnolor.home.common.config.VersionInfo;
import com.ralnolor.home.binding.UrlBuilder;
import com.ralnolor.home.util.SignUtil;
import com.ralnolor.home.model.request.BaseRequest;

import okhttp3.RequestBody;

import java.util.HashMap;
import java.util.Map;

public class LogoutRequest extends BaseRequest<AccountEntity, AccountBean, PostRequest<String>>{

    @Override
    protected Class<AccountBean> getBeanClass() {
        return AccountBean.class;
    }

    /**
     * userEntity must be non-null; its uid and token are read for both the sign source and the
     * body.
     */
    public static PostRequest<String> logout(Object tag, UserEntity userEntity) {
        Map<String, String> params = new HashMap<String, String>();
        //添加必须参数
        addBaseParams(params);
        addSignParams(params, "https://gw.api.example/app/v1/user/logout.htm");

        String url = UrlBuilder.withParams("https://gw.api.example/app/v1/user/logout.htm", params);

        // The timestamp, nonce and di are read back from the map, so the sign source uses exactly
        // the values that travel in the query.
        String sign = buildLogoutParams(userEntity, params.get("timestamp"), params.get("nonce"), params.get("di"));

        return com.lzy.okgo.OkGo.<String>post(url)
                .tag(tag)
                .upRequestBody(createLogoutBody(userEntity, sign, params.get("nonce")));
    }

    private static RequestBody createLogoutBody(UserEntity user, String sign, String nonce) {
        String param = signLogoutParams(user, nonce, sign);
        HttpParams params = new HttpParams();
        params.put("xs", param, new boolean[0]);
        return com.lzy.okgo.utils.HttpUtils.generateMultipartRequestBody(params, false);
    }

    private static String signLogoutParams(UserEntity user, String nonce, String signStr) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", user.getToken());
        params.put("userid", user.getUid());
        params.put("devid", VersionInfo.devid);
        params.put("sn", signStr);
        // The body key is md5Short of the nonce rather than a session ekey, so this request needs
        // no session fetch first.
        String ekey = SignUtil.md5Short(nonce);
        return SignUtil.signRequest(ekey, params);
    }

    private static String buildLogoutParams(UserEntity user, String timestamp, String nonce, String di) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("src", AppConfig.clientId);
        params.put("v", AppConfig.versionCodeText);
        params.put("devid", VersionInfo.devid);
        params.put("userid", user.getUid());
        params.put("token", user.getToken());
        params.put("timestamp", timestamp);
        params.put("nonce", nonce);
        params.put("di", di);
        return SignUtil.buildSignSource(params);
    }

}
