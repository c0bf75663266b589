/*
 * Builds an unsigned GET with no parameters for the forum group list. It is tagged with the
 * caller's object so OkGo can cancel it by tag, and CircleGroupResponseBean is the bean class for
 * the response.
 */
package com.ralnolor.home.forum.model.api;

import com.lzy.okgo.request.GetRequest;
import com.ralnolor.home.forum.model.bean.CircleGroupResponseBean;
import com.ralnolor.home.forum.ui.view.entity.CircleGroupResponseEntity;
import com.ralnolor.home.model.api.BaseRequest;

public class CircleGroupModel extends BaseRequest<CircleGroupResponseEntity, CircleGroupResponseBean,
        GetRequest<String>> {

    public static GetRequest<String> listGroups(Object tag) {
        return com.lzy.okgo.OkGo.<String>get("http://gw.api.example/app/v1/forum/groups.htm").tag(tag);
    }

    @Override
    protected Class<CircleGroupResponseBean> getBeanClass() {
        return CircleGroupResponseBean.class;
    }
}
