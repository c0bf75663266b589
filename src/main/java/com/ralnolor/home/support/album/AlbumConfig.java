/*
 * Holds the album's global settings: the image loader for grid cells and an optional locale for
 * its screens. Build collects them and build() copies them into an unchangeable config; fields
 * left unset stay null.
 */
package com.ralnolor.home.support.album;

import java.util.Locale;

/**
 * 相册的全局设置：图片加载器和界面语言
 */
public class AlbumConfig {

    private final AlbumImageLoader imageLoader;
    private final Locale locale;

    private AlbumConfig(Build build) {
        this.imageLoader = build.imageLoader;
        this.locale = build.locale;
    }

    public AlbumImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * The language of the album screens, or null for the system's.
     */
    public Locale getLocale() {
        return locale;
    }

    public static class Build {

        private AlbumImageLoader imageLoader;
        private Locale locale;

        public Build() {
        }

        /**
         * Album.getAlbumConfig supplies a loader only when no config was given at all, so a config
         * built without one keeps a null loader.
         */
        public Build setImageLoader(AlbumImageLoader imageLoader) {
            this.imageLoader = imageLoader;
            return this;
        }

        public Build setLocale(Locale locale) {
            this.locale = locale;
            return this;
        }

        public AlbumConfig build() {
            return new AlbumConfig(this);
        }
    }
}
