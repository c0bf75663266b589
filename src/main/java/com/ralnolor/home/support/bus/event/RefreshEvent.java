package com.ralnolor.home.support.bus.event;

/**
 * 刷新当前列表（再次点击首页页签）
 */
public class RefreshEvent {
}
