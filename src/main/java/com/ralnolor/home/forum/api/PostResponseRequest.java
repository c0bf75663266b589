/*
 * Fetches a single post through an okgo POST request. The request is built by the forum API's
 * PostRequest from the current user and the tid, rid and pid ids. The base request is given the
 * PostResponseBean class and the model of the same simple name. getCacheKey returns null for every
 * request.
 */
package com.ralnolor.home.forum.api;

import com.lzy.okgo.request.base.Request;
import com.ralnolor.home.account.model.manager.UserManager;
import com.ralnolor.home.model.BaseCallback;
import com.ralnolor.home.forum.model.api.PostRequest;
import com.ralnolor.home.forum.model.bean.PostResponseBean;
import com.ralnolor.home.forum.ui.view.entity.PostResponseEntity;
import com.ralnolor.home.model.cache.EntityCache;
import com.ralnolor.home.request.BaseRequest;

public class PostResponseRequest extends BaseRequest<PostResponseBean, PostResponseEntity, com.lzy.okgo.request.PostRequest<String>> {
    /**
     * The ids are passed to createRequest as tid, rid, pid with a null first argument, an order
     * that differs from this method's pid, tid, rid parameters. The request runs at once and the
     * outcome goes to callback.
     */
    public static void fetchPost(String pid, String tid, String rid, BaseCallback<PostResponseEntity> callback) {
        new PostResponseRequest(PostRequest.createRequest(null, UserManager.getInstance().getUser(), tid, rid, pid), callback).execute();
    }

    /**
     * okgo's PostRequest is fully qualified because the import names the forum API's PostRequest.
     */
    public PostResponseRequest(com.lzy.okgo.request.PostRequest<String> request, BaseCallback<PostResponseEntity> callback) {
        super(request, callback);
    }

    @Override
    protected Class getBeanClass() {
        return PostResponseBean.class;
    }

    @Override
    protected EntityCache createModel() {
        return new com.ralnolor.home.forum.model.request.PostRequest();
    }

    @Override
    protected String getCacheKey(Request request) {
        return null;
    }
}
