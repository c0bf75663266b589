/*
 * Fetches the list of likes received, as a POST parsed into LikedListResponseBean and converted
 * through LikedListDataSource within BaseRequest's flow. It forwards an ItemData to the base
 * constructor.
 */
package com.ralnolor.home.feed.request;

import com.lzy.okgo.request.base.Request;
import com.lzy.okgo.request.PostRequest;
import com.ralnolor.home.model.BaseCallback;
import com.ralnolor.home.model.ItemData;
import com.ralnolor.home.feed.model.bean.LikedListResponseBean;
import com.ralnolor.home.feed.model.source.LikedListDataSource;
import com.ralnolor.home.feed.ui.view.entity.LikedListResponseEntity;
import com.ralnolor.home.model.cache.EntityCache;
import com.ralnolor.home.request.BaseRequest;

/**
 * 被赞列表
 */
public class LikedListRequest extends BaseRequest<LikedListResponseBean,
        LikedListResponseEntity, PostRequest<String>> {
    public LikedListRequest(PostRequest<String> paramsHolder,
                            ItemData itemData,
                            BaseCallback<LikedListResponseEntity> callback) {
        super(paramsHolder, itemData, callback);
    }

    @Override
    protected Class getBeanClass() {
        return LikedListResponseBean.class;
    }

    @Override
    protected EntityCache createModel() {
        return new LikedListDataSource();
    }

    /**
     * The request is ignored, so whatever parameters it carries, the same key "key_liked_list" is
     * returned.
     */
    @Override
    protected String getCacheKey(Request request) {
        return "key_liked_list";
    }
}
