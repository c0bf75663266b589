package com.ralnolor.home.feed.ui.view.entity;

import com.ralnolor.home.ui.view.entity.LBaseEntity;

import java.io.Serializable;

/**
 * 频道
 */
public class ChannelItemEntity extends LBaseEntity implements Serializable {
    private static final long serialVersionUID = -3263512307744514392L;
    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Channels compare by id and name, so a renamed channel makes the channel list differ and the
     * tabs get rebuilt.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ChannelItemEntity)) {
            return false;
        }
        ChannelItemEntity other = (ChannelItemEntity) obj;
        return id == other.id && (name == null ? other.name == null : name.equals(other.name));
    }

    @Override
    public int hashCode() {
        return 31 * (int) (id ^ (id >>> 32)) + (name == null ? 0 : name.hashCode());
    }
}
