/*
 * Mutable event-bus message that wraps the result of a new-message query; getInfo returns null
 * until setInfo has stored one.
 */
package com.ralnolor.home.support.bus.event;

import com.ralnolor.home.account.ui.view.entity.MessageNewInfoResponseEntity;

/**
 * 新消息数的查询结果
 */
public class MessageNewInfoEvent {
    private MessageNewInfoResponseEntity info;

    public MessageNewInfoResponseEntity getInfo() {
        return info;
    }

    public void setInfo(MessageNewInfoResponseEntity info) {
        this.info = info;
    }
}
