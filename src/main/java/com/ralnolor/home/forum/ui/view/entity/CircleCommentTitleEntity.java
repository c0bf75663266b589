/*
 * Marks the title row of the circle comment list; it carries no data and reports view type
 * TYPE_CIRCLE_COMMENT_TITLE, which is 2.
 */
package com.ralnolor.home.forum.ui.view.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ralnolor.home.ui.view.entity.LBaseEntity;

public class CircleCommentTitleEntity extends LBaseEntity implements MultiItemEntity {
    @Override
    public int getItemType() {
        return CircleItem.TYPE_CIRCLE_COMMENT_TITLE;
    }
}
