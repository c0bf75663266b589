/*
 * Holds the unread counts per message kind. toEntity copies status, info and the like, reply,
 * notify and moments counts into a new entity; a count left unset stays 0.
 */
package com.ralnolor.home.account.model.bean;

import com.ralnolor.home.account.ui.view.entity.MessageNewInfoResponseEntity;
import com.ralnolor.home.model.bean.LBaseBean;

/**
 * data of msg/newInfo.htm: 各类未读消息数
 */
public class MessageNewInfoResponseBean extends LBaseBean {
    private int like;
    private int reply;
    private int notify;
    private int moments;

    @Override
    public MessageNewInfoResponseEntity toEntity() {
        MessageNewInfoResponseEntity entity = new MessageNewInfoResponseEntity();
        entity.set_status(get_status());
        entity.set_info(get_info());
        entity.setLike(like);
        entity.setReply(reply);
        entity.setNotify(notify);
        entity.setMoments(moments);
        return entity;
    }
}
