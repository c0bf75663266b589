package com.ralnolor.home.support.bus.event;

/**
 * 显示圈子引导
 */
public class CircleGuideEvent {
}
