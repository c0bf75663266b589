/*
 * Holds one thread-group tab as parsed from data and converts it to a ThreadGroupTabEntity for the
 * view layer.
 */
package com.ralnolor.home.forum.model.bean;

import com.ralnolor.home.forum.ui.view.entity.ThreadGroupTabEntity;
import com.ralnolor.home.model.bean.LBaseBean;

public class ThreadGroupTabBean extends LBaseBean {
    private int type;
    private String name;/* 标签名称 */

    /**
     * Both fields are copied as they are, so a missing name stays null in the entity.
     */
    @Override
    public ThreadGroupTabEntity toEntity() {
        ThreadGroupTabEntity entity = new ThreadGroupTabEntity();
        entity.setType(type);
        entity.setName(name);
        return entity;
    }
}
