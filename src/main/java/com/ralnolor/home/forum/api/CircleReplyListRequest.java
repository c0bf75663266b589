package com.ralnolor.home.forum.api;

import com.d.a.k.a.e_2;
import com.d.a.k.b_2;
import com.ralnolor.home.model.BaseCallback;
import com.ralnolor.home.forum.model.bean.CircleReplyListBean;
import com.ralnolor.home.forum.ui.view.entity.CircleReplyListEntity;
import com.ralnolor.home.model.cache.EntityCache;
import com.ralnolor.home.request.BaseRequest;

/**
 * Reply list request built from list parameters only, without the itemData the list requests take.
 */
public class CircleReplyListRequest extends BaseRequest<CircleReplyListBean, CircleReplyListEntity, b_2<String>> {
    public CircleReplyListRequest(b_2<String> listParamsHolder, BaseCallback<CircleReplyListEntity> callback) {
        super(listParamsHolder, callback);
    }

    @Override
    protected Class getBeanClass() {
        return CircleReplyListBean.class;
    }

    @Override
    protected EntityCache createModel() {
        return new com.ralnolor.home.forum.model.request.CircleReplyListRequest();
    }

    /**
     * Returns null, so no cache key is derived from the list parameters.
     */
    @Override
    protected String getCacheKey(e_2 callback) {
        return null;
    }
}
