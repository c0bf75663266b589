/*
 * Data holder for one feed card. It holds a name, the tpl and style numbers, the lastts long and a
 * list of feed info entries, all passed through plain getters and setters. As a multi-item entity
 * it always reports FeedCardAdapter.TYPE_FEED_CARD.
 */
package com.ralnolor.home.feed.ui.view.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ralnolor.home.feed.ui.view.adapter.FeedCardAdapter;
import com.ralnolor.home.ui.view.entity.LBaseEntity;

import java.util.List;

public class FeedCardEntity extends LBaseEntity implements MultiItemEntity {
    private String name;
    private int tpl;
    private int style;
    private long lastts;
    private List<FeedInfoEntity> data;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTpl() {
        return tpl;
    }

    public void setTpl(int tpl) {
        this.tpl = tpl;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public long getLastts() {
        return lastts;
    }

    public void setLastts(long lastts) {
        this.lastts = lastts;
    }

    public List<FeedInfoEntity> getData() {
        return data;
    }

    public void setData(List<FeedInfoEntity> data) {
        this.data = data;
    }

    /**
     * The type is fixed and ignores tpl and style, so cards with different styles still share one
     * item type.
     */
    @Override
    public int getItemType() {
        return FeedCardAdapter.TYPE_FEED_CARD;
    }
}
