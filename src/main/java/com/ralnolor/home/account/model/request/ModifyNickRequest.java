/*
 * Builds the signed multipart POST that changes the current user's nickname. The URL is made from
 * the base and sign parameters before the user fields are added, so userid, devid, token and
 * nickname travel only inside the signed body. The sign source, however, covers the whole map,
 * base parameters included. The body field "xs" signs nickname, token, user id, device id and that
 * source with a key derived from the nonce.
 */
package com.ralnolor.home.account.model.request;

import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;
import com.ralnolor.home.account.model.bean.ModifyNickResponseBean;
import com.ralnolor.home.account.model.manager.UserManager;
import com.ralnolor.home.account.ui.view.entity.ModifyNickResponseEntity;
import com.ralnolor.home.account.ui.view.entity.UserEntity;
import com.ralnolor.home.common.config.VersionInfo;
import com.ralnolor.home.binding.UrlBuilder;
import com.ralnolor.home.util.SignUtil;
import com.ralnolor.home.model.request.BaseRequest;

import okhttp3.RequestBody;

import java.util.HashMap;
import java.util.Map;

public class ModifyNickRequest extends BaseRequest<ModifyNickResponseEntity, ModifyNickResponseBean, PostRequest<String>>{

    @Override
    protected Class<ModifyNickResponseBean> getBeanClass() {
        return ModifyNickResponseBean.class;
    }

    /**
     * The nickname is sent as given; no check is made here for null or empty values.
     */
    public static PostRequest<String> changeNickname(Object tag, String nickname) {
        Map<String, String> params = new HashMap<String, String>();
        //添加必须参数
        addBaseParams(params);
        addSignParams(params, "https://gw.api.example/app/v2/user/nickname.htm");

        String url = UrlBuilder.withParams("https://gw.api.example/app/v2/user/nickname.htm", params);

        // Reads the logged-in user from UserManager; getUid is called on it at once, so callers
        // must be logged in.
        UserEntity userEntity = UserManager.getInstance().getUser();

        // Because these puts come after the URL is built, they enter the sign source but not the
        // query string.
        params.put("userid", userEntity.getUid());
        params.put("devid", VersionInfo.devid);
        params.put("token", userEntity.getToken());
        params.put("nickname", nickname);

        String sign = SignUtil.buildSignSource(params);

        return com.lzy.okgo.OkGo.<String>post(url)
                .tag(tag)
                .upRequestBody(createNicknameBody(userEntity, sign, params.get("nonce"), nickname));

    }

    private static RequestBody createNicknameBody(UserEntity user, String sign, String nonce, String nickname) {
        String param = signNicknameParams(user, sign, nonce, nickname);
        HttpParams params = new HttpParams();
        params.put("xs", param, new boolean[0]);
        return com.lzy.okgo.utils.HttpUtils.generateMultipartRequestBody(params, false);
    }

    private static String signNicknameParams(UserEntity user, String signStr, String nonce, String nickname) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("nickname", nickname);
        params.put("token", user.getToken());
        params.put("userid", user.getUid());
        params.put("devid", VersionInfo.devid);
        params.put("sn", signStr);
        // The signing key is md5Short of the same nonce that went into the URL.
        String ekey = SignUtil.md5Short(nonce);
        return SignUtil.signRequest(ekey, params);
    }
}
