/*
 * Process-wide singleton that holds the image loader used by the preview screen; setImageLoader
 * returns the manager so calls can be chained.
 */
package com.ralnolor.home.support.imagepreview;

import com.ralnolor.home.support.imagepreview.loader.DefaultImageLoader;
import com.ralnolor.home.support.imagepreview.loader.IPreviewImageLoader;

/**
 * 大图预览的全局设置：图片加载器
 */
public class ImagePreviewManager {

    private static final ImagePreviewManager INSTANCE = new ImagePreviewManager();

    private IPreviewImageLoader imageLoader;

    private ImagePreviewManager() {
    }

    public static ImagePreviewManager getInstance() {
        return INSTANCE;
    }

    public ImagePreviewManager setImageLoader(IPreviewImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    /**
     * The loader set at start-up, or a Glide loader when none was set.
     */
    public IPreviewImageLoader getImageLoader() {
        // The default is created lazily, so a loader set at any time with setImageLoader replaces
        // whatever is stored, including a default made earlier.
        if (imageLoader == null) {
            imageLoader = new DefaultImageLoader();
        }
        return imageLoader;
    }
}
