package com.ralnolor.home.ui.view.entity;

/**
 * Contract for entities that report their item view type as a String.
 */
public interface IAdapterViewEntity {
    /**
     * 获得item的类型
     * @return
     */
    String getViewType();
}
