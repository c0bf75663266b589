/*
 * Builds the signed GET for one page of a thread's replies, the kind of request
 * ThreadReplyListRequest can execute. The base and sign parameters, tid, the current user's
 * userid, only_owner, page and size all go into the query string, followed by sn computed over
 * them.
 */
package com.ralnolor.home.forum.model.api;

import com.lzy.okgo.request.GetRequest;
import com.ralnolor.home.account.model.manager.UserManager;
import com.ralnolor.home.account.ui.view.entity.UserEntity;
import com.ralnolor.home.util.SignUtil;
import com.ralnolor.home.forum.model.bean.ThreadReplyListBean;
import com.ralnolor.home.forum.ui.view.entity.ThreadReplyListEntity;
import com.ralnolor.home.model.api.BaseRequest;

import java.util.HashMap;
import java.util.Map;

public class ThreadReplyListModel extends BaseRequest<ThreadReplyListEntity, ThreadReplyListBean,
        GetRequest<String>> {

    @Override
    protected Class<ThreadReplyListBean> getBeanClass() {
        return ThreadReplyListBean.class;
    }

    public static GetRequest<String> listThreadReplies(Object tag, String tid, int onlyOwner, int page,
                                                int size) {
        Map<String, String> params = new HashMap<>();
        addBaseParams(params);
        addSignParams(params, "http://gw.api.example/app/v1/forum/replies.htm");
        String uri = "http://gw.api.example/app/v1/forum/replies.htm";

        params.put("tid", tid);
        // 用户信息
        UserEntity user = UserManager.getInstance().getUser();
        params.put("userid", user.getUid());

        // onlyOwner is sent as its decimal text and is part of the sign source. It is the one
        // parameter this request adds to CircleReplyListModel's request for the same endpoint.
        params.put("only_owner", onlyOwner + "");
        params.put("page", page + "");
        params.put("size", size + "");
        // 生成带签名的请求参数
        String sourceStr = SignUtil.buildSignSource(params);
        return com.lzy.okgo.OkGo.<String>get(uri)
                .tag(tag)
                .params(params).params("sn", sourceStr);
    }
}
