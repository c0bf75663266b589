// Stand-in for OkGo 3 (com.lzy.okgo.db.UploadManager): the store of upload records (Progress) that
// OkServer's UploadTask.save() writes. The real library keeps them in SQLite; this stand-in keeps
// them in memory and, once OkGo.init has given it a Context, in a file under the app's files dir
// (without the request, which is not stored).
package com.lzy.okgo.db;

import android.content.Context;
import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.utils.HttpUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class UploadManager {
    private static final String TAG = "OkGo";
    private static final String FILE_NAME = "okgo_upload.dat";

    private static volatile UploadManager instance;

    private final LinkedHashMap<String, Progress> records = new LinkedHashMap<>();
    private boolean loaded;

    public static UploadManager getInstance() {
        if (instance == null) {
            synchronized (UploadManager.class) {
                if (instance == null) {
                    instance = new UploadManager();
                }
            }
        }
        return instance;
    }

    private UploadManager() {
    }

    /** All records in the order they were first saved. */
    public synchronized List<Progress> getAll() {
        load();
        return new ArrayList<>(records.values());
    }

    /** Inserts the record or replaces the one with the same tag. */
    public synchronized boolean replace(Progress progress) {
        if (progress == null || progress.tag == null) {
            return false;
        }
        load();
        records.put(progress.tag, progress);
        store();
        return true;
    }

    public synchronized boolean update(Progress progress) {
        if (progress == null || progress.tag == null) {
            return false;
        }
        load();
        if (!records.containsKey(progress.tag)) {
            return false;
        }
        records.put(progress.tag, progress);
        store();
        return true;
    }

    private File storeFile() {
        Context context = OkGo.getInstance().getContext();
        return context == null ? null : new File(context.getFilesDir(), FILE_NAME);
    }

    @SuppressWarnings("unchecked")
    private void load() {
        if (loaded) {
            return;
        }
        File file = storeFile();
        if (file == null) {
            return;
        }
        loaded = true;
        if (!file.exists()) {
            return;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            List<Progress> stored = (List<Progress>) in.readObject();
            for (Progress progress : stored) {
                if (!records.containsKey(progress.tag)) {
                    records.put(progress.tag, progress);
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "upload records not readable: " + e);
        } finally {
            HttpUtils.closeQuietly(in);
        }
    }

    private void store() {
        File file = storeFile();
        if (file == null) {
            return;
        }
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(new ArrayList<>(records.values()));
        } catch (Exception e) {
            Log.w(TAG, "upload records not stored: " + e);
        } finally {
            HttpUtils.closeQuietly(out);
        }
    }
}
