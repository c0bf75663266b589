/*
 * Unread message counters for four categories: like, reply, notify and moments. They can be read
 * or written by name, copied from another instance, or reset together.
 */
package com.ralnolor.home.account.ui.view.entity;

import com.ralnolor.home.ui.view.entity.LBaseEntity;

/**
 * 新消息
 */
public class MessageNewInfoResponseEntity extends LBaseEntity {

    private int like;       // (响应数据) 点赞
    private int reply;   // (响应数据) 回复
    private int notify;      // (响应数据) 通知消息数目
    private int moments;

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public int getReply() {
        return reply;
    }

    public void setReply(int reply) {
        this.reply = reply;
    }

    public int getNotify() {
        return notify;
    }

    public void setNotify(int notify) {
        this.notify = notify;
    }

    /**
     * The total leaves out notify; e.g. like 2, moments 1, reply 3 and notify 5 give 6.
     */
    public int getTotalUnread() {
        return like + moments + reply;
    }

    public int getMoments() {
        return moments;
    }

    public void setMoments(int moments) {
        this.moments = moments;
    }

    public void clear() {
        // Unlike getTotalUnread, the reset also zeroes notify.
        setNotify(0);
        setReply(0);
        setLike(0);
        setMoments(0);
    }

    /**
     * An unknown name, or null, returns 0.
     */
    public int getUnread(String type) {
        if ("like".equals(type)) {
            return getLike();
        } else if ("moments".equals(type)) {
            return getMoments();
        } else if ("reply".equals(type)) {
            return getReply();
        } else if ("notify".equals(type)) {
            return getNotify();
        }
        return 0;
    }

    /**
     * An unknown name, or null, changes nothing.
     */
    public void setUnread(String type, int unread) {
        if ("like".equals(type)) {
            setLike(unread);
        } else if ("moments".equals(type)) {
            setMoments(unread);
        } else if ("reply".equals(type)) {
            setReply(unread);
        } else if ("notify".equals(type)) {
            setNotify(unread);
        }
    }

    public void setNewInfo(MessageNewInfoResponseEntity newInfo) {
        // A null source leaves all four counts unchanged rather than zeroing them.
        if (newInfo == null) {
            return;
        }

        setLike(newInfo.getLike());
        setMoments(newInfo.getMoments());
        setReply(newInfo.getReply());
        setNotify(newInfo.getNotify());
    }
}
