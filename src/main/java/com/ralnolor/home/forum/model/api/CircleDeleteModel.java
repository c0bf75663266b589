/*
 * Builds the signed POST that deletes a circle thread by tid. The query string carries only the
 * base and sign parameters. tid, userid and token are added to the map afterwards, and the whole
 * map is turned into a sign source. That source, plus token, userid and tid, is signed with an
 * md5Short of the nonce into the single form field xs.
 */
package com.ralnolor.home.forum.model.api;

import com.lzy.okgo.request.PostRequest;
import com.ralnolor.home.account.model.manager.UserManager;
import com.ralnolor.home.account.ui.view.entity.UserEntity;
import com.ralnolor.home.binding.UrlBuilder;
import com.ralnolor.home.util.SignUtil;
import com.ralnolor.home.forum.model.bean.CircleDelResultBean;
import com.ralnolor.home.forum.ui.view.entity.CircleDelResultEntity;
import com.ralnolor.home.model.api.BaseRequest;
import com.ralnolor.home.log.Logger;

import java.util.HashMap;
import java.util.Map;

public class CircleDeleteModel extends BaseRequest<CircleDelResultEntity, CircleDelResultBean, PostRequest<String>> {

    @Override
    protected Class<CircleDelResultBean> getBeanClass() {
        return CircleDelResultBean.class;
    }

    /**
     * 删除朋友圈消息
     *
     * @param tid 帖子tid
     */
    public static PostRequest<String> deleteCircle(String tid) {
        // 请求参数
        Map<String, String> params = new HashMap<>();
        addBaseParams(params);
        addSignParams(params, "http://gw.api.example/app/v1/forum/dt.htm");
        // 生成请求地址
        String uri = UrlBuilder.withParams("http://gw.api.example/app/v1/forum/dt.htm", params);

        params.put("tid", tid);
        // 用户信息
        UserEntity user = UserManager.getInstance().getUser();
        params.put("userid", user.getUid());
        params.put("token", user.getToken());

        Logger.debug("sn params: " + params.toString());
        // 生成带签名的请求参数
        String sourceStr = SignUtil.buildSignSource(params);
        // nonce is read from the same map the URL was built from, so xs is tied to this request's
        // nonce.
        String data = buildDeleteParams(user, sourceStr, params.get("nonce"), tid);
        return com.lzy.okgo.OkGo.<String>post(uri)
                .params("xs", data);
    }

    /**
     * @description 生成请求参数
     */
    private static String buildDeleteParams(UserEntity user, String sn, String nonce, String tid) {
        // xs参数
        Map<String, String> xsParams = new HashMap<>();
        xsParams.put("token", user.getToken());
        xsParams.put("userid", user.getUid());
        xsParams.put("tid", tid);
        xsParams.put("sn", sn);
        return SignUtil.signRequest(SignUtil.md5Short(nonce), xsParams);
    }

}
