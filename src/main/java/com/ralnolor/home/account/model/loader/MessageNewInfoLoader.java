package com.ralnolor.home.account.model.loader;

import com.lzy.okgo.request.GetRequest;
import com.ralnolor.home.account.model.bean.MessageNewInfoResponseBean;
import com.ralnolor.home.account.model.request.NewMessageInfoRequest;
import com.ralnolor.home.account.ui.view.entity.MessageNewInfoResponseEntity;
import com.ralnolor.home.model.api.BaseRequest;
import com.ralnolor.home.model.cache.EntityCache;

/**
 * Loads the unread message counts (msg/newInfo.htm) for NewMessageInfoTask.
 */
public class MessageNewInfoLoader extends EntityCache<GetRequest<String>, MessageNewInfoResponseEntity, MessageNewInfoResponseBean> {

    @Override
    protected BaseRequest<MessageNewInfoResponseEntity, MessageNewInfoResponseBean, GetRequest<String>> createModel() {
        return new NewMessageInfoRequest();
    }
}
