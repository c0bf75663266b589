/*
 * Holds forum constants: a page size of 20 and a baseTime fixed at construction. Both are served
 * through a lazily created shared instance.
 */
package com.ralnolor.home.forum.api;

public class ForumConfig {
    public static final int PAGE_SIZE = 20;
    private static ForumConfig sInstance;

    public ForumConfig() {
        baseTime = 1443060589;
    }

    public static ForumConfig getInstance() {
        if (sInstance == null) {
            synchronized (ForumConfig.class) {
                sInstance = new ForumConfig();
            }
        }
        return sInstance;
    }

    /**
     * Set only in the constructor, so every instance returns the same value.
     */
    private final long baseTime;

    public long getBaseTime() {
        return baseTime;
    }
}
