/*
 * Holds one page of threads as parsed from data and converts it to a ThreadListResponseEntity.
 * Each ThreadItemBean in the list is turned into a PostItemEntity through its own toEntity,
 * keeping the list order.
 */
package com.ralnolor.home.forum.model.bean;

import com.ralnolor.home.forum.ui.view.entity.PostItemEntity;
import com.ralnolor.home.forum.ui.view.entity.ThreadListResponseEntity;
import com.ralnolor.home.model.bean.LBaseBean;

import java.util.ArrayList;
import java.util.List;

public class ThreadListResponseBean extends LBaseBean {
    private List<ThreadItemBean> list;
    private int total;
    private int count;
    private String name;

    @Override
    public ThreadListResponseEntity toEntity() {
        ThreadListResponseEntity entity = new ThreadListResponseEntity();
        entity.setTotal(total);
        entity.setCount(count);
        entity.setName(name);

        // A null list leaves the entity's list unset, while an empty list gives an empty one; a
        // page of 3 threads yields 3 PostItemEntity objects in the same order.
        if (null != list) {
            List<PostItemEntity> entities = new ArrayList<>();
            for (ThreadItemBean item : list) {
                entities.add(item.toEntity());
            }
            entity.setList(entities);
        }
        return entity;
    }
}
