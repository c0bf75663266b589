// Stand-in for OkServer 2 (com.lzy.okserver.upload.UploadListener): a listener of an UploadTask,
// known to the task by its tag; onFinish gets the response converted by the request's converter.
package com.lzy.okserver.upload;

import com.lzy.okserver.ProgressListener;

public abstract class UploadListener<T> implements ProgressListener<T> {
    public final Object tag;

    public UploadListener(Object tag) {
        this.tag = tag;
    }
}
