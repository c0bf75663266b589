package com.ralnolor.home.feed.ui.view.entity;

import com.ralnolor.home.ui.view.entity.LBaseEntity;

/**
 * 点赞结果，只用到 _status 和 _info
 */
public class LikeResponseEntity extends LBaseEntity {
}
