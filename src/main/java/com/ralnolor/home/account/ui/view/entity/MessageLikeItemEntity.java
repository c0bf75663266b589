package com.ralnolor.home.account.ui.view.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ralnolor.home.util.StringUtils;
import com.ralnolor.home.ui.view.entity.LBaseEntity;

/**
 * 收到的赞：type "info" 是文章，id 为文章id；type "moments" 是圈子帖子，id 为帖子id
 */
public class MessageLikeItemEntity extends LBaseEntity implements MultiItemEntity {
    private String type;
    private long id;
    private UserEntity user;    // 点赞的人
    private String title;
    private int likeNum;
    private long timeInfo;

    public String getType() {
        return type;
    }

    public long getId() {
        return id;
    }

    public UserEntity getUser() {
        return user;
    }

    public String getTitle() {
        return title;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public long getTimeInfo() {
        return timeInfo;
    }

    /**
     * MessageLikeAdapter registers its only layout under type 0.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int hashCode() {
        int result = 31 * 31 + (int) id;
        if (type != null) {
            result = 31 * result + type.hashCode();
        }
        return result;
    }

    /**
     * Same type and id is the same row, so a page loaded twice is not added twice.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof MessageLikeItemEntity) {
            MessageLikeItemEntity other = (MessageLikeItemEntity) obj;
            return other.getId() == getId() && StringUtils.isEqual(other.getType(), getType());
        }
        return false;
    }
}
