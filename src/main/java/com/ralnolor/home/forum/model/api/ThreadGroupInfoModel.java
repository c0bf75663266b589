/*
 * Builds an unsigned GET for one group's info that passes only gid. It is tagged with the caller's
 * object so OkGo can cancel it by tag, and ThreadGroupInfoBean is the bean class for the response.
 */
package com.ralnolor.home.forum.model.api;

import com.lzy.okgo.request.GetRequest;
import com.ralnolor.home.forum.model.bean.ThreadGroupInfoBean;
import com.ralnolor.home.forum.ui.view.entity.ThreadGroupInfoEntity;
import com.ralnolor.home.model.api.BaseRequest;

public class ThreadGroupInfoModel extends BaseRequest<ThreadGroupInfoEntity, ThreadGroupInfoBean,
        GetRequest<String>> {

    public static GetRequest<String> getGroupInfo(Object tag, String gid) {

        return com.lzy.okgo.OkGo.<String>get("http://gw.api.example/app/v1/forum/groupInfo.htm")
                .tag(tag)
                .params("gid", gid);
    }

    @Override
    protected Class<ThreadGroupInfoBean> getBeanClass() {
        return ThreadGroupInfoBean.class;
    }
}
