/*
 * Gives the view-type numbers 0 to 3 that circle list entities return from getItemType, so one
 * adapter can tell the row kinds apart.
 */
package com.ralnolor.home.forum.ui.view.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public interface CircleItem extends MultiItemEntity {
    int TYPE_CIRCLE_ITEM = 0;
    int TYPE_CIRCLE_COMMENT_ITEM = 1;
    int TYPE_CIRCLE_COMMENT_TITLE = 2;
    int TYPE_CIRCLE_MESSAGE_ITEM = 3;
}
