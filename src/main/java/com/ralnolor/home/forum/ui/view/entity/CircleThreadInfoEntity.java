/*
 * Holds a circle thread received in parts: group, summary, user, text, images and a notExist flag.
 * toCircleItemEntity flattens it into one CircleItemEntity for list display. Content, user and
 * images are copied across directly. Like count, liked flag, comment count, time and tid come from
 * the summary.
 */
package com.ralnolor.home.forum.ui.view.entity;

import com.ralnolor.home.account.ui.view.entity.UserEntity;
import com.ralnolor.home.ui.view.entity.CombinedImageEntity;
import com.ralnolor.home.ui.view.entity.LBaseEntity;

import java.util.List;

public class CircleThreadInfoEntity extends LBaseEntity {
    private CircleGroupItemEntity group;
    private CircleThreadSummaryEntity summary;
    private UserEntity user;
    private String content;
    private List<CombinedImageEntity> images;
    private int notExist;

    public CircleItemEntity toCircleItemEntity() {
        // Group and notExist are not carried into the list item; only the fields set below are.
        CircleItemEntity itemEntity = new CircleItemEntity();
        itemEntity.setContent(content);
        itemEntity.setUser(user);
        // The images reference is passed to setImages as it is.
        itemEntity.setImages(images);
        // With a null summary the result keeps CircleItemEntity's own defaults for the counts,
        // liked flag, time and tid, while content, user and images are still set.
        if (summary != null) {
            // The summary's like field maps to likeNum and its comments field maps to commentNum.
            itemEntity.setLikeNum(summary.getLike());
            itemEntity.setLiked(summary.getLiked());
            itemEntity.setCommentNum(summary.getComments());
            itemEntity.setTimeInfo(summary.getTimeInfo());
            itemEntity.setTid(summary.getTid());
        }
        return itemEntity;
    }

    public CircleGroupItemEntity getGroup() {
        return group;
    }

    public void setGroup(CircleGroupItemEntity group) {
        this.group = group;
    }

    public CircleThreadSummaryEntity getSummary() {
        return summary;
    }

    public void setSummary(CircleThreadSummaryEntity summary) {
        this.summary = summary;
    }

    public UserEntity getUser() {
        return user;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<CombinedImageEntity> getImages() {
        return images;
    }

    public void setImages(List<CombinedImageEntity> images) {
        this.images = images;
    }

    public int getNotExist() {
        return notExist;
    }

    public void setNotExist(int notExist) {
        this.notExist = notExist;
    }
}
