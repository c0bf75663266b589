package com.ralnolor.home.support.bus.event;

/**
 * 打开了文章详情
 */
public class DetailOpenEvent {
}
