/*
 * Defines a banner page holder: createView builds the view, then bindData fills it.
 */
package com.ralnolor.home.support.banner.holder;

import android.content.Context;
import android.view.View;

public interface BannerHolder<T> {
    /**
     * 创建View
     */
    View createView(Context context);

    /**
     * 绑定数据
     */
    void bindData(Context context, int position, T data);
}
