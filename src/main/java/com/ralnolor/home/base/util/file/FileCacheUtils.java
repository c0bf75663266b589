package com.ralnolor.home.base.util.file;

import java.io.File;
import java.io.IOException;

/**
 * 文件目录工具。common.util.file.FileCacheUtils and core.util.file.FileCacheUtils are subclasses:
 * the same helpers under those names.
 */
public class FileCacheUtils {

    /**
     * 删除目录及其中全部内容；目录不存在时什么也不做
     *
     * @throws IOException 有文件删不掉时
     */
    public static void deleteDir(File dir) throws IOException {
        if (dir == null || !dir.exists()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDir(child);
                } else if (!child.delete() && child.exists()) {
                    throw new IOException("cannot delete " + child.getAbsolutePath());
                }
            }
        }
        if (!dir.delete() && dir.exists()) {
            throw new IOException("cannot delete " + dir.getAbsolutePath());
        }
    }

    public static void deleteDirectory(File dir) throws IOException {
        deleteDir(dir);
    }

    /**
     * 目录不存在时创建（含上级目录）
     */
    public static boolean createDirectory(File dir) {
        if (dir == null) {
            return false;
        }
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean ensureDirectory(File dir) {
        return createDirectory(dir);
    }
}
