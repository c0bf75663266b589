package com.ralnolor.home.forum.model.api;

import com.d.a.k.b_2;
import com.ralnolor.home.forum.model.bean.ThreadGroupInfoBean;
import com.ralnolor.home.forum.ui.view.entity.ThreadGroupInfoEntity;
import com.ralnolor.home.model.api.BaseRequest;

public class ThreadGroupInfoModel extends BaseRequest<ThreadGroupInfoEntity, ThreadGroupInfoBean,
        b_2<String>> {

    public static b_2<String> getGroupInfo(Object tag, String gid) {

        b_2<String> request = (b_2) ((b_2) com.d.a.b_2.a("http://gw.api.example/app/v1/forum/groupInfo.htm")
                .a(tag))
                .a("gid", gid);
        return request;
    }

    @Override
    protected Class<ThreadGroupInfoBean> getBeanClass() {
        return ThreadGroupInfoBean.class;
    }
}
