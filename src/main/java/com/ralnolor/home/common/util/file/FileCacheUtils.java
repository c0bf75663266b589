package com.ralnolor.home.common.util.file;

/**
 * The same helpers as {@link com.ralnolor.home.base.util.file.FileCacheUtils} under a second name.
 */
public class FileCacheUtils extends com.ralnolor.home.base.util.file.FileCacheUtils {
}
