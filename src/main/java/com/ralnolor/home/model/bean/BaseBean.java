/*
 * Contract for beans that convert themselves into a view-layer entity.
 */
package com.ralnolor.home.model.bean;

public abstract class BaseBean<Entity> {
    public abstract Entity toEntity();
}
