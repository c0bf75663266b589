package com.ralnolor.home.model.event;

/**
 * 推荐页已创建
 */
public class RecommendCreatedEvent {
}
