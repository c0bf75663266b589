package com.ralnolor.home.forum.ui.view.entity;

import com.ralnolor.home.account.ui.view.entity.UserEntity;
import com.ralnolor.home.ui.view.entity.CombinedImageEntity;
import com.ralnolor.home.ui.view.entity.LBaseEntity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

import java.util.ArrayList;
import java.util.List;

/**
 * One circle post in a list. It is also a row of the table CIRCLE_ITEM_ENTITY (see
 * CircleItemEntityDao); user, comments and images are stored as JSON strings and decoded again
 * after a read.
 */
@Entity
public class CircleItemEntity extends LBaseEntity implements CircleItem {
    private static final long serialVersionUID = -2419104885834622532L;

    /**
     * The thread id is the key, so a post stored again replaces its row.
     */
    @Id
    private long tid;
    private String content;
    private int commentNum;
    private int liked;
    private int likeNum;
    /**
     * Post time in seconds; the rows of a group are read newest first by it.
     */
    private long timeInfo;
    private String gid;
    private String userJson;
    private String commentsJson;
    private String imagesJson;

    @Transient
    private UserEntity user;
    /**
     * Never null, since the list adds comments to it in place.
     */
    @Transient
    private List<CircleCommentEntity> comments = new ArrayList<>();
    @Transient
    private List<CombinedImageEntity> images;

    public CircleItemEntity() {
    }

    public CircleItemEntity(long tid, String content, int commentNum, int liked, int likeNum,
                            long timeInfo, String gid, String userJson, String commentsJson,
                            String imagesJson) {
        this.tid = tid;
        this.content = content;
        this.commentNum = commentNum;
        this.liked = liked;
        this.likeNum = likeNum;
        this.timeInfo = timeInfo;
        this.gid = gid;
        this.userJson = userJson;
        this.commentsJson = commentsJson;
        this.imagesJson = imagesJson;
    }

    public long getTid() {
        return tid;
    }

    public void setTid(long tid) {
        this.tid = tid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getLiked() {
        return liked;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public long getTimeInfo() {
        return timeInfo;
    }

    public void setTimeInfo(long timeInfo) {
        this.timeInfo = timeInfo;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getUserJson() {
        return userJson;
    }

    public void setUserJson(String userJson) {
        this.userJson = userJson;
    }

    public String getCommentsJson() {
        return commentsJson;
    }

    public void setCommentsJson(String commentsJson) {
        this.commentsJson = commentsJson;
    }

    public String getImagesJson() {
        return imagesJson;
    }

    public void setImagesJson(String imagesJson) {
        this.imagesJson = imagesJson;
    }

    public UserEntity getUser() {
        return user;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }

    public List<CircleCommentEntity> getComments() {
        return comments;
    }

    /**
     * A null list (no comments in the reply or in the stored JSON) becomes an empty one.
     */
    public void setComments(List<CircleCommentEntity> comments) {
        this.comments = comments != null ? comments : new ArrayList<CircleCommentEntity>();
    }

    public List<CombinedImageEntity> getImages() {
        return images;
    }

    public void setImages(List<CombinedImageEntity> images) {
        this.images = images;
    }

    @Override
    public int getItemType() {
        return TYPE_CIRCLE_ITEM;
    }

    /**
     * Identity is the tid alone, as for CircleMessageItemEntity.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof CircleItemEntity) {
            return tid == ((CircleItemEntity) obj).getTid();
        }
        return false;
    }

    @Override
    public int hashCode() {
        return 31 * 31 + (int) tid;
    }
}
