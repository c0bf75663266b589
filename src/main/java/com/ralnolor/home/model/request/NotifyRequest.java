/*
 * Builds the signed, paged GET request for the notification list, whose reply parses into
 * NotifyResponseBean.
 */
package com.ralnolor.home.model.request;

import com.ralnolor.home.account.model.manager.UserManager;
import com.ralnolor.home.util.SignUtil;
import com.ralnolor.home.model.bean.NotifyResponseBean;
import com.ralnolor.home.ui.view.entity.NotifyResponseEntity;

import java.util.HashMap;
import java.util.Map;

public class NotifyRequest extends BaseRequest<NotifyResponseEntity, NotifyResponseBean, com.lzy.okgo.request.GetRequest<String>> {
    @Override
    protected Class<NotifyResponseBean> getBeanClass() {
        return NotifyResponseBean.class;
    }

    public static com.lzy.okgo.request.GetRequest<String> requestNotify(Object tag, int page, int size) {
        Map<String, String> params = new HashMap<>();
        addBaseParams(params);
        addSignParams(params, "https://gw.api.vendor.example/app/v2/user/notify.htm");
        // Page and size are sent as given, with no range check; for example, 2 and 20 become "2"
        // and "20".
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(size));

        // userid is sent only for a logged-in user, so guests and users produce different signed
        // parameter sets.
        if (UserManager.getInstance().isLoggedIn()) {
            params.put("userid", UserManager.getInstance().getUser().getUid());
        }
        // Signing comes after every put, so it covers userid whenever it is present. "sn" is then
        // attached separately.
        final String sign = SignUtil.buildSignSource(params);
        return com.lzy.okgo.OkGo.<String>get("https://gw.api.vendor.example/app/v2/user/notify.htm").tag(tag).params(params, new boolean[0]).params("sn", sign, new boolean[0]);
    }
}
