/*
 * Persists Serializable values on disk, one file per key, named from a prefix plus an MD5 of the
 * key's UTF-8 bytes. Each file holds an absolute deadline in milliseconds followed by the
 * serialized value. Writes go to a temporary file that is then renamed over the entry, and reads
 * check the deadline before deserializing. A single static lock covers every put, get and remove
 * across all instances.
 */
package com.ralnolor.home.model.cache2;

import android.content.Context;

import com.ralnolor.home.hotfix.Md5Util;
import com.ralnolor.home.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.Charset;

/**
 * 磁盘对象缓存：每个key一个文件，内容为序列化的值及其过期时间。
 * put(key, value, saveTime) keeps the value for saveTime seconds (-1: no expiry); an expired or
 * unreadable entry reads as null and is deleted. get, getAsObject and getObject are the same read.
 */
public class CacheStore {
    private static final String DEFAULT_DIR = "CacheStore";
    private static final String FILE_PREFIX = "cs_";
    private static final Object LOCK = new Object();
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final File dir;

    private CacheStore(File dir) {
        this.dir = dir;
    }

    public static CacheStore of(Context context) {
        return of(context, DEFAULT_DIR);
    }

    public static CacheStore of(Context context, String dirName) {
        return of(new File(context.getCacheDir(), dirName));
    }

    /**
     * A failed mkdirs is only logged and the store is still returned, so later writes fail inside
     * put and are logged there.
     */
    public static CacheStore of(File dir) {
        if (!dir.exists() && !dir.mkdirs()) {
            Logger.error("can't make dirs in " + dir.getAbsolutePath());
        }
        return new CacheStore(dir);
    }

    public void put(String key, Serializable value) {
        put(key, value, -1);
    }

    /**
     * @param saveTime 保存时间，单位秒；-1表示不过期
     */
    public void put(String key, Serializable value, int saveTime) {
        if (key == null) {
            return;
        }
        if (value == null) {
            remove(key);
            return;
        }
        // The deadline is in epoch milliseconds: saveTime 60 at now=1000 gives 61000. Any negative
        // saveTime, not only -1, means no expiry, and the 1000L factor keeps large values from
        // overflowing int.
        long deadline = saveTime < 0 ? -1L : System.currentTimeMillis() + saveTime * 1000L;
        synchronized (LOCK) {
            File file = fileOf(key);
            // Writing to a .tmp sibling first keeps a half-written stream from replacing the
            // previous entry.
            File tmp = new File(dir, file.getName() + ".tmp");
            ObjectOutputStream out = null;
            try {
                out = new ObjectOutputStream(new FileOutputStream(tmp));
                out.writeLong(deadline);
                out.writeObject(value);
                out.close();
                // Nulled after the explicit close so the finally block does not close it a second
                // time.
                out = null;
                // If the rename does not succeed, the existing target is deleted and the rename
                // tried once more.
                if (!tmp.renameTo(file)) {
                    file.delete();
                    tmp.renameTo(file);
                }
            } catch (Exception e) {
                Logger.error("cache put " + key + ": " + e);
                tmp.delete();
            } finally {
                closeQuietly(out);
            }
        }
    }

    public Object get(String key) {
        if (key == null) {
            return null;
        }
        synchronized (LOCK) {
            File file = fileOf(key);
            if (!file.exists()) {
                return null;
            }
            ObjectInputStream in = null;
            boolean drop = false;
            try {
                in = new ObjectInputStream(new FileInputStream(file));
                long deadline = in.readLong();
                // A deadline of -1 skips the check. Otherwise the entry stays readable up to and
                // including its deadline millisecond.
                if (deadline >= 0 && System.currentTimeMillis() > deadline) {
                    drop = true;
                    return null;
                }
                return in.readObject();
            } catch (Exception e) {
                Logger.error("cache get " + key + ": " + e);
                // Truncated, corrupt or incompatible data is handled like expiry: it is logged,
                // the file is deleted and the read returns null.
                drop = true;
                return null;
            } finally {
                closeQuietly(in);
                // Deletion runs only after the stream is closed, once the return value is already
                // decided.
                if (drop) {
                    file.delete();
                }
            }
        }
    }

    public Object getAsObject(String key) {
        return get(key);
    }

    public Object getObject(String key) {
        return get(key);
    }

    public boolean remove(String key) {
        synchronized (LOCK) {
            // Returns false when no file existed for the key.
            return fileOf(key).delete();
        }
    }

    private File fileOf(String key) {
        return new File(dir, FILE_PREFIX + Md5Util.md5Bytes(key.getBytes(UTF8)));
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
