/*
 * Data for one comment row. It carries ids, like count and liked flag, time, a title, the comment
 * itself and an optional quoted comment. The item type is fixed at TYPE_COMMENT. A settable style
 * string, default STYLE_COMMENT, is exposed through getViewType. Identity comes only from aid, id,
 * lid and that style.
 */
package com.ralnolor.home.account.ui.view.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ralnolor.home.util.StringUtils;
import com.ralnolor.home.feed.ui.view.entity.CommentSingleEntity;
import com.ralnolor.home.ui.view.entity.IAdapterViewEntity;
import com.ralnolor.home.ui.view.entity.LBaseEntity;

/**
 * 评论实体类
 */
public class CommentEntity extends LBaseEntity implements MultiItemEntity, IAdapterViewEntity {

    /**
     * Returned by getItemType for every instance and used by CommentAdapter to pick the comment
     * layout.
     */
    public static final int TYPE_COMMENT = 1;

    /**
     * Values for the type field, returned from getViewType.
     */
    public static final String STYLE_COMMENT = "0";
    public static final String STYLE_TITLE_HOT = "1";
    public static final String STYLE_TITLE_ALL = "2";
    public static final String STYLE_TITLE_PLACEHOLDER = "3";
    public static final String STYLE_NO_COMMENT_TIPS = "4";

    private String type = STYLE_COMMENT;       // 表示当前需要显示的是哪一种样式
    private long id;            // 评论id
    private long aid;            // 评论所属主题类型
    private long lid;            // 评论对应主题的id
    private int like;            // 点赞数量
    /**
     * CommentViewHolder treats only 1 as liked.
     */
    private int liked;           // 当前用户是否已经点赞
    private long timeInfo;       // 评论时间
    private int iconColor;
    private String title;
    private CommentSingleEntity comment;    //当前评论对象，当前评论所有者信息，都保存在该对象内部
    private CommentSingleEntity quote;      //被引用的评论对象

    public int getIconColor() {
        return iconColor;
    }

    public void setIconColor(int iconColor) {
        this.iconColor = iconColor;
    }

    public long getLid() {
        return lid;
    }

    public void setLid(long lid) {
        this.lid = lid;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String getViewType() {
        return type;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getAid() {
        return aid;
    }

    public void setAid(long aid) {
        this.aid = aid;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public int getLiked() {
        return liked;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    public long getTimeInfo() {
        return timeInfo;
    }

    public void setTimeInfo(long timeInfo) {
        this.timeInfo = timeInfo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public CommentSingleEntity getComment() {
        return comment;
    }

    public void setComment(CommentSingleEntity comment) {
        this.comment = comment;
    }

    public CommentSingleEntity getQuote() {
        return quote;
    }

    public void setQuote(CommentSingleEntity quote) {
        this.quote = quote;
    }

    @Override
    public int getItemType() {
        return TYPE_COMMENT;
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, with the longs cast down to int. For
        // example, aid 1, id 2, lid 3 and a null type give 961+1=962, then 962*31+2=29824, then
        // 29824*31+3=924547.
        int result = 31 * 31 + (int)getAid();
        result = 31 * result + (int)getId();
        result = 31 * result + (int)getLid();
        if (type != null) {
            result = 31 * result + type.hashCode();
        }
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // Like count, liked flag, time, title and comment contents are not compared, so an entity
        // whose like count changed still equals its earlier copy.
        if (obj instanceof CommentEntity) {
            CommentEntity other = (CommentEntity) obj;
            return (other.getAid() == getAid()) && (other.getLid() == getLid()) && (other.getId() == getId()) && (StringUtils.isEqual(other.getViewType(), getViewType()));
        }
        return false;
    }
}
