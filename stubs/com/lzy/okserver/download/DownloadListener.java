// Stand-in for OkServer 2 (com.lzy.okserver.download.DownloadListener): a listener of a
// DownloadTask, known to the task by its tag (a second listener with the same tag replaces it).
package com.lzy.okserver.download;

import com.lzy.okserver.ProgressListener;

import java.io.File;

public abstract class DownloadListener implements ProgressListener<File> {
    public final Object tag;

    public DownloadListener(Object tag) {
        this.tag = tag;
    }
}
