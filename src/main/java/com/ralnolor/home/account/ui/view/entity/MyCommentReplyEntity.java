package com.ralnolor.home.account.ui.view.entity;

import com.ralnolor.home.ui.view.entity.LBaseEntity;

/**
 * 回复列表:回复消息列表
 */
public class MyCommentReplyEntity extends LBaseEntity {
}
