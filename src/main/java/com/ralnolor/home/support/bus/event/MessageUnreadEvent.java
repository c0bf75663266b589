package com.ralnolor.home.support.bus.event;

/**
 * 未读消息数变化
 */
public class MessageUnreadEvent {
}
