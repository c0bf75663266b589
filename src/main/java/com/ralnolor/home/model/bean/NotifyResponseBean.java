/*
 * Converts one page of notifications into a NotifyResponseEntity, converting the item beans one by
 * one.
 */
package com.ralnolor.home.model.bean;

import com.ralnolor.home.ui.view.entity.NotifyItemEntity;
import com.ralnolor.home.ui.view.entity.NotifyResponseEntity;

import java.util.ArrayList;
import java.util.List;

public class NotifyResponseBean extends LBaseBean {
    private int total;
    private int count;
    private List<NotifyItemBean> list;

    @Override
    public NotifyResponseEntity toEntity() {
        NotifyResponseEntity entity = new NotifyResponseEntity();
        // A null list leaves the entity's list unset rather than empty. Count and total are copied
        // in either case.
        if (this.list != null) {
            List<NotifyItemEntity> list = new ArrayList<>();
            for (NotifyItemBean item : this.list) {
                list.add(item.toEntity());
            }
            entity.setList(list);
        }
        entity.setCount(count);
        entity.setTotal(total);
        return entity;
    }
}
