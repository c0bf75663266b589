package com.ralnolor.home.forum.ui.view.entity;

import com.ralnolor.home.ui.view.entity.LBaseEntity;

/**
 * Section title above the replies of a thread. type 1 is the "all replies" title, type 2 the hot
 * one; color is a packed ARGB value for the mark beside the title.
 */
public class ForumPostDetailTitleEntity extends LBaseEntity implements ThreadDetailItemEntity {
    private int type;
    private String title;
    private int color;

    public ForumPostDetailTitleEntity(int type, String title, int color) {
        this.type = type;
        this.title = title;
        this.color = color;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public int getColor() {
        return color;
    }

    @Override
    public int getItemType() {
        return ITEM_TYPE_TITLE;
    }
}
