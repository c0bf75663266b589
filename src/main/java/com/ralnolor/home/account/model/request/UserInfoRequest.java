/*
 * Builds the signed multipart POST that fetches the logged-in user's profile. The URL carries only
 * the base and sign parameters; user id, device id and token are added afterwards, so they enter
 * the sign source and the body but not the query. The body field "xs" signs token, user id, device
 * id and that source with a key made from the nonce, so no session fetch is needed first.
 */
package com.ralnolor.home.account.model.request;

import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;
import com.ralnolor.home.account.model.bean.UserInfoResponseBean;
import com.ralnolor.home.account.model.manager.UserManager;
import com.ralnolor.home.account.ui.view.entity.UserEntity;
import com.ralnolor.home.account.ui.view.entity.UserInfoResponseEntity;
import com.ralnolor.home.common.config.VersionInfo;
import com.ralnolor.home.binding.UrlBuilder;
import com.ralnolor.home.util.SignUtil;
import com.ralnolor.home.model.request.BaseRequest;

import okhttp3.RequestBody;

import java.util.HashMap;
import java.util.Map;

public class UserInfoRequest extends BaseRequest<UserInfoResponseEntity, UserInfoResponseBean, PostRequest<String>>{

    @Override
    protected Class<UserInfoResponseBean> getBeanClass() {
        return UserInfoResponseBean.class;
    }

    public static PostRequest<String> fetchUserInfo(Object tag) {
        Map<String, String> params = new HashMap<String, String>();
        //添加必须参数
        addBaseParams(params);
        addSignParams(params, "https://gw.api.example/app/v2/user/info.htm");

        String url = UrlBuilder.withParams("https://gw.api.example/app/v2/user/info.htm", params);

        // Requires a logged-in user, because getUid and getToken are called on the returned
        // entity.
        UserEntity userEntity = UserManager.getInstance().getUser();

        params.put("userid", userEntity.getUid());
        params.put("devid", VersionInfo.devid);
        params.put("token", userEntity.getToken());

        // The sign source also covers the base and sign parameters, since they stay in the same
        // map.
        String sign = SignUtil.buildSignSource(params);

        return com.lzy.okgo.OkGo.<String>post(url)
                .tag(tag)
                .upRequestBody(createUserInfoBody(userEntity, sign, params.get("nonce")));
    }

    private static RequestBody createUserInfoBody(UserEntity userEntity, String sign, String nonce) {
        String param = signUserInfoParams(userEntity, sign, nonce);
        HttpParams params = new HttpParams();
        params.put("xs", param, new boolean[0]);
        return com.lzy.okgo.utils.HttpUtils.generateMultipartRequestBody(params, false);
    }

    private static String signUserInfoParams(UserEntity user, String signStr, String nonce) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", user.getToken());
        params.put("userid", user.getUid());
        params.put("devid", VersionInfo.devid);
        params.put("sn", signStr);
        String ekey = SignUtil.md5Short(nonce);
        return SignUtil.signRequest(ekey, params);
    }

}
