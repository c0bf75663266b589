package com.ralnolor.home.forum.ui.view.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ralnolor.home.ui.view.entity.LBaseEntity;

/**
 * One draft row. The tag is the local id of the upload task; type 1 is the draft adapter's row.
 */
public class DraftItemEntity extends LBaseEntity implements MultiItemEntity {
    private String tag;
    private String title;
    private String content;

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
