/*
 * Posts a comment on a thread, with an optional rid, and hands the result to a BaseCallback as a
 * CircleCommentEntity. The static comment methods build the POST through the model.api class of
 * the same simple name, using the current user, then wrap it in this request and execute it.
 * getBeanClass and createModel supply the bean type and the entity cache to the BaseRequest base
 * class.
 */
package com.ralnolor.home.forum.api;

import com.lzy.okgo.request.base.Request;
import com.lzy.okgo.request.PostRequest;
import com.ralnolor.home.account.model.manager.UserManager;
import com.ralnolor.home.base.BaseRequest;
import com.ralnolor.home.model.BaseCallback;
import com.ralnolor.home.forum.model.bean.CircleCommentBean;
import com.ralnolor.home.forum.ui.view.entity.CircleCommentEntity;
import com.ralnolor.home.model.cache.EntityCache;

public class CircleCommentRequest extends BaseRequest<CircleCommentBean, CircleCommentEntity,
        PostRequest<String>> {

    public CircleCommentRequest(PostRequest<String> httpRequest, BaseCallback<CircleCommentEntity>
            callback) {
        super(httpRequest, callback);
    }

    @Override
    protected Class getBeanClass() {
        return CircleCommentBean.class;
    }

    @Override
    protected EntityCache createModel() {
        return new com.ralnolor.home.forum.model.request.CircleCommentRequest();
    }

    public static void comment(String content, String tid, BaseCallback<CircleCommentEntity> callback) {
        // rid is null here; the overload below builds and runs the request.
        comment(content, tid, null, callback);
    }

    public static void comment(String content, String tid, String rid, BaseCallback<CircleCommentEntity>
            callback) {
        PostRequest<String> httpRequest = com.ralnolor.home.forum.model.api.CircleCommentRequest
                .createRequest(null, UserManager.getInstance().getUser(), tid, rid, content);
        new CircleCommentRequest(httpRequest, callback).execute();
    }

    @Override
    protected String getCacheKey(Request request) {
        return null;
    }
}
