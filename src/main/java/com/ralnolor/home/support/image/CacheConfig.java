/*
 * Holds the image disk cache size, 262,144,000 bytes, and its folder name.
 */
package com.ralnolor.home.support.image;

/**
 * <p>描述：图片缓存配置</p>
 */

public class CacheConfig {
    public static final int DISK_CACHE_SIZE = 250 * 1024 * 1024; // 250MB
    public static final String DISK_CACHE_DIR = "image_cache";
}
