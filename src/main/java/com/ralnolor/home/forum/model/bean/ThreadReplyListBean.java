/*
 * Holds the replies of a thread, both the normal list and the hot list, and converts them to a
 * ThreadReplyListEntity. Each ReplyBean is converted by its own toEntity, and the two lists are
 * handled the same way.
 */
package com.ralnolor.home.forum.model.bean;

import com.ralnolor.home.forum.ui.view.entity.ReplyEntity;
import com.ralnolor.home.forum.ui.view.entity.ThreadReplyListEntity;
import com.ralnolor.home.model.bean.LBaseBean;

import java.util.ArrayList;
import java.util.List;

public class ThreadReplyListBean extends LBaseBean {
    private List<ReplyBean> list;/* 回复列表 */
    private List<ReplyBean> hot;/* 热门回复列表 */
    private int total;/* 回复总数 */
    private int count;

    @Override
    public ThreadReplyListEntity toEntity() {

        ThreadReplyListEntity entity = new ThreadReplyListEntity();
        entity.setCount(count);
        entity.setTotal(total);
        // A null list leaves the entity's list unset rather than empty, so callers must allow for
        // a missing list.
        if (null != list) {
            List<ReplyEntity> arrayList = new ArrayList<>();
            for (ReplyBean reply : list) {
                arrayList.add(reply.toEntity());
            }
            entity.setList(arrayList);
        }

        // The hot list is built separately from the normal one, so one reply appearing in both
        // becomes two distinct entities.
        if (null != hot) {
            List<ReplyEntity> arrayList = new ArrayList<>();
            for (ReplyBean reply : hot) {
                arrayList.add(reply.toEntity());
            }
            entity.setHot(arrayList);
        }

        return entity;
    }
}
