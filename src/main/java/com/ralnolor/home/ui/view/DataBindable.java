package com.ralnolor.home.ui.view;

/**
 * 可以绑定数据的View或ViewHolder
 */
public interface DataBindable<T> {

    /**
     * Shows the given data in the view.
     */
    void bindData(T data);

    /**
     * Same as {@link #bindData(Object)}.
     */
    default void bind(T data) {
        bindData(data);
    }
}
