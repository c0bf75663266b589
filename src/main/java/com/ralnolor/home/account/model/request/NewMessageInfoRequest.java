/*
 * Builds a GET for new-message info whose parameters all travel in the query string: base and sign
 * parameters, the device id, the user id only when someone is logged in, and "sn", a sign source
 * computed over all of them. A device with no logged-in user still gets a request, just without
 * userid.
 */
package com.ralnolor.home.account.model.request;

import com.lzy.okgo.request.GetRequest;
import com.ralnolor.home.account.model.bean.MessageNewInfoResponseBean;
import com.ralnolor.home.account.model.manager.UserManager;
import com.ralnolor.home.account.ui.view.entity.MessageNewInfoResponseEntity;
import com.ralnolor.home.common.config.VersionInfo;
import com.ralnolor.home.util.SignUtil;
import com.ralnolor.home.model.request.BaseRequest;

import java.util.HashMap;
import java.util.Map;

public class NewMessageInfoRequest extends BaseRequest<MessageNewInfoResponseEntity, MessageNewInfoResponseBean, GetRequest<String>>{

    @Override
    protected Class<MessageNewInfoResponseBean> getBeanClass() {
        return MessageNewInfoResponseBean.class;
    }

    public static GetRequest<String> fetchNewInfo(Object tag) {

        Map<String, String> requestParams = new HashMap<String, String>();

        addBaseParams(requestParams);
        addSignParams(requestParams, "http://gw.api.example/app/v2/msg/newInfo.htm");

        requestParams.put("devid", VersionInfo.devid);

        if (UserManager.getInstance().isLoggedIn()) {
            requestParams.put("userid", UserManager.getInstance().getUser().getUid());
        }

        // sn is computed before it is added to the map, so it does not cover itself.
        String sn = SignUtil.buildSignSource(requestParams);

        requestParams.put("sn", sn);

        return com.lzy.okgo.OkGo.<String>get("http://gw.api.example/app/v2/msg/newInfo.htm")
                .params(requestParams, new boolean[0])
                .tag(tag);
    }

}
