/*
 * Filesystem helpers for the hotfix pipeline. Every path goes through resolveAppDir, which maps a
 * subdirectory name to files/<subDir>/<app version> in the app's private storage and creates it on
 * the way, so even read-only checks create directories. On top of that it offers existence checks,
 * Java serialization of saved task info, MD5 verification through Md5Util, and file and recursive
 * directory deletion.
 */
package com.ralnolor.home.hotfix;

import android.content.Context;
import android.text.TextUtils;

import com.ralnolor.home.application.BaseApplication;
import com.ralnolor.home.common.config.AppConfig;
import com.ralnolor.home.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ScriptFiles {
    /**
     * Name of the serialized task-info file inside each task directory.
     */
    public static final String DEFAULT_NAME = "script_info";

    /**
     * True when <dir>/<fileName> exists; a null task or an empty file name gives false.
     */
    public static boolean isDownloaded(DownloadInfo info) {
        if (info != null) {
            String fileName = info.getFileName();
            if (!TextUtils.isEmpty(fileName)) {
                fileName = buildPath(info.getDirName(), fileName);
                return new File(fileName).exists();
            }
        }
        return false;
    }

    public static boolean isFixPresent() {
        boolean found = false;
        try {
            // ValidationState.saveInfo writes this file for the fix task after a successful MD5
            // check.
            String path = buildDefaultPath("fix");
            File file = new File(path);
            if (file.exists()) {
                found = true;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return found;
    }

    public static String buildDefaultPath(String subDir) {
        return buildPath(subDir, DEFAULT_NAME);
    }

    public static String buildPath(String subDir, String fileName) {
        String dir = getAppDir(subDir);
        return dir + File.separator + fileName;
    }

    /**
     * Creates files/fix/<version>/opt with a single mkdir, which works because resolveAppDir has
     * already created its parent.
     */
    public static String ensureFixDir() {
        String path = buildPath("fix", "opt");
        File file = new File(path);

        if (!file.exists()) {
            file.mkdir();
        }


        return path;
    }


    public static String getAppDir(String subDir) {
        return resolveAppDir(subDir);
    }

    public static boolean fileExists(String subDir, String fileName) {
        String path = buildPath(subDir, fileName);
        return new File(path).exists();
    }

    /**
     * Always starts from an empty file: an existing one is deleted and recreated. Returns the
     * absolute path, or an empty string when an exception occurs.
     */
    public static String createFile(String filePath) {
        String result = "";
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                file.createNewFile();
            } else {
                file.delete();
                file.createNewFile();
            }
            result = file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }

    /**
     * False when the source is missing or File.renameTo refuses.
     */
    public static boolean renameFile(String srcPath, String dstPath) {
        boolean res = false;
        File file = new File(srcPath);
        if (file.exists()) {
            res = file.renameTo(new File(dstPath));
        }
        return res;
    }

    // files/<subDir>/<version>, created on demand
    private static String resolveAppDir(String subDir) {
        // Relies on BaseApplication.instance being set before any path is built.
        Context context = BaseApplication.instance;
        File fileRoot = context.getApplicationContext().getFilesDir();
        File dataDir = new File(fileRoot, subDir);

        // A failed mkdirs is only logged, and the returned path is used anyway.
        if (!dataDir.exists() && !dataDir.mkdirs()) {
            Logger.debug("mkdir failed");
        }

        // Keying by AppConfig.versionCodeText keeps each app version's downloads and saved info
        // apart, so after an app update checkUpdate finds no saved info and downloads again.
        File versionDir = new File(dataDir.getAbsolutePath() + File.separator + AppConfig.versionCodeText);

        if (!versionDir.exists()) {
            versionDir.mkdir();
        }


        return versionDir.getAbsolutePath();
    }

    /**
     * Returns null when the file is missing or any exception occurs, including a class mismatch
     * during deserialization.
     */
    public static Object readObject(String filePath) {
        Object info = null;
        File file = new File(filePath);
        if (file.exists()) {
            FileInputStream fis = null;
            ObjectInputStream ois = null;
            try {
                fis = new FileInputStream(filePath);
                ois = new ObjectInputStream(fis);
                info = ois.readObject();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closing the object stream also closes the file stream beneath it.
                if (ois != null) {
                    try {
                        ois.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (fis != null) {
                    // The header could not be read, so only the file stream is open.
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return info;
    }

    /**
     * Overwrites the file, since append is false. Returns false for an empty path, when the file
     * cannot be created, or on any write or close error.
     */
    public static boolean writeObject(Object info, String filePath) {
        boolean flag = false;
        if (!filePath.equals("")) {
            FileOutputStream fos = null;
            ObjectOutputStream oos = null;
            try {
                File file = new File(filePath);
                if (!file.exists()) {
                    boolean res = file.createNewFile();
                    if (!res) {
                        // The finally block still runs but has nothing open to close.
                        return flag;
                    }
                }
                fos = new FileOutputStream(file, false);
                oos = new ObjectOutputStream(fos);
                oos.writeObject(info);
                flag = true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (null != oos) {
                    try {
                        oos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed close may mean buffered data never reached the file, so the
                        // write counts as failed.
                        flag = false;
                    }
                } else if (null != fos) {
                    // The header could not be written, so only the file stream is open.
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return flag;
    }

    /**
     * True when the file is absent or was deleted.
     */
    public static boolean deleteFile(String subDir, String fileName) {
        boolean result = true;
        String path = buildPath(subDir, fileName);
        File file = new File(path);

        if (file.exists()) {
            result = file.delete();
        }

        return result;
    }

    /**
     * 删除某个文件
     */
    public static boolean deletePath(String filePath) {
        boolean result = true;
        File file = new File(filePath);

        if (file.exists()) {
            result = file.delete();
        }

        return result;
    }

    /**
     * The switch only picks out an exact case-insensitive match; any other comparison result
     * leaves false. A null expected MD5, a missing file or an unreadable file all give false.
     */
    public static boolean checkMd5(String md5, String filePath) {
        boolean result = false;
        File file = getExistingFile(filePath);

        if (file != null) {
            String md5Code = Md5Util.fileMd5(file);

            if (md5 != null && md5Code != null) {
                switch (md5.compareToIgnoreCase(md5Code)) {
                    case 0:
                        result = true;
                        break;
                }
            }
        }

        return result;
    }

    /**
     * Removes everything inside the directory but keeps the directory itself, so the version
     * directory stays ready for the next download.
     */
    public static void clearDirectory(String dirPath) {
        File root = new File(dirPath);
        if (root.exists()) {
            for (File f : root.listFiles()) {
                if (f.isFile()) {
                    f.delete();
                } else if (f.isDirectory()) {
                    deleteDirectory(f.getAbsolutePath());
                }
            }
        }
    }

    /**
     * 删除一个目录（可以是非空目录）
     */
    public static boolean deleteDirectory(String dirPath) {
        // Deletes children depth-first and ignores their results. The return value reports only
        // whether the directory itself was removed, which fails if any child remained. A missing
        // directory counts as success.
        File root = new File(dirPath);
        boolean result = true;

        if (!root.exists()) {
            return result;
        }

        for (File f : root.listFiles()) {
            if (f.isFile()) {
                f.delete();
            } else if (f.isDirectory()) {
                deleteDirectory(f.getAbsolutePath());
            }
        }
        result = root.delete();

        return result;
    }

    /**
     * Null when nothing exists at the path.
     */
    public static File getExistingFile(String filePath) {
        File file = null;
        File current = new File(filePath);
        if (current.exists()) {
            file = current;
        }
        return file;
    }
}
