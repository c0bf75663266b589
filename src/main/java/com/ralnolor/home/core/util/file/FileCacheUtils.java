package com.ralnolor.home.core.util.file;

/**
 * The same helpers as {@link com.ralnolor.home.base.util.file.FileCacheUtils} under a third name.
 */
public class FileCacheUtils extends com.ralnolor.home.base.util.file.FileCacheUtils {
}
