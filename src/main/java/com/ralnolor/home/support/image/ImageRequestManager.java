package com.ralnolor.home.support.image;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

/**
 * ImageLoader.with(..)返回的RequestManager（Glide注解处理器生成的GlideRequests，这里手写）。
 * Glide builds it through the factory of com.bumptech.glide.GeneratedAppGlideModuleImpl, so the
 * cast in ImageLoader.with holds.
 */
public class ImageRequestManager extends RequestManager {

    public ImageRequestManager(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                               @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }
}
