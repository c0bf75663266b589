/*
 * Builds a signed GET request for one thread's details. The common params, an optional userid and
 * the tid all go in the query string, next to an sn sign source computed over them.
 */
package com.ralnolor.home.forum.model.api;

import android.text.TextUtils;

import com.ralnolor.home.util.SignUtil;
import com.ralnolor.home.forum.model.bean.ThreadDetailBean;
import com.ralnolor.home.forum.ui.view.entity.ThreadDetailEntity;
import com.ralnolor.home.model.request.BaseRequest;

import java.util.HashMap;
import java.util.Map;

public class ThreadDetailRequest extends BaseRequest<ThreadDetailEntity, ThreadDetailBean, com.lzy.okgo.request.GetRequest<String>> {

    /**
     * Builds the thread detail request.
     *
     * @return the request
     */
    public static com.lzy.okgo.request.GetRequest<String> createRequest(Object tag, String tid, String userId) {

        Map<String, String> params = new HashMap<>();
        addBaseParams(params);
        addSignParams(params, "http://gw.api.example/app/v1/forum/threadInfo.htm");
        // A null or empty userId drops the key, so the sign source and the query hold the same
        // fields.
        if (!TextUtils.isEmpty(userId)) {
            params.put("userid", userId);
        }
        // The tid is put even when null or empty, unlike the optional userid.
        params.put("tid", tid);
        // Built after userid and tid are put, so both are covered; sn is then appended as its own
        // query param.
        String sn = SignUtil.buildSignSource(params);
        return com.lzy.okgo.OkGo.<String>get("http://gw.api.example/app/v1/forum/threadInfo.htm").tag(tag).params(params).params("sn", sn);
    }


    /**
     * return the api response base bean class
     */
    @Override
    protected Class<ThreadDetailBean> getBeanClass() {
        return ThreadDetailBean.class;
    }
}
