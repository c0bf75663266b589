package com.ralnolor.home.ui.callback;

import android.view.View;

import com.chad.library.adapter.base.listener.OnItemDragListener;

/**
 * 类描述：可拖动的view监听器
 */

public interface DragViewListener extends OnItemDragListener {
    /**拖动的view被点击监听*/
    void onDragViewClick(View view);
}
