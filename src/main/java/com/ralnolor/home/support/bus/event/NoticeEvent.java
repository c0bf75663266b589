package com.ralnolor.home.support.bus.event;

/**
 * 通知（粘性事件）
 */
public class NoticeEvent {
}
