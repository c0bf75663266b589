/*
 * Holds feed constants, including the cache lifetime that FeedUtils compares with saved refresh
 * times.
 */
package com.ralnolor.home.feed.config;

public class FeedConfig {
    /**
     * CACHE_EXPIRE_TIME 是缓存过期时间。 单位秒。
     */
    public static final long CACHE_EXPIRE_TIME = 3600;

    public static final String KEY_MY_CHANNELS = "key_mychannels";
}
