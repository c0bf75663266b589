// Stand-in for OkGo 3 (com.lzy.okgo.request.base.ProgressRequestBody): wraps a request body and
// reports how much of it has been written to an UploadInterceptor (on the writing thread).
package com.lzy.okgo.request.base;

import com.lzy.okgo.model.Progress;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody extends RequestBody {
    private final RequestBody requestBody;
    private final UploadInterceptor interceptor;

    public interface UploadInterceptor {
        void uploadProgress(Progress progress);
    }

    /**
     * This stub takes only an interceptor, called on the writing thread. OkGo's
     * ProgressRequestBody is built with a Callback and, when no interceptor is set, passes each
     * report to that callback on the main thread.
     */
    ProgressRequestBody(RequestBody requestBody, UploadInterceptor interceptor) {
        this.requestBody = requestBody;
        this.interceptor = interceptor;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() {
        try {
            return requestBody.contentLength();
        } catch (IOException e) {
            return -1;
        }
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        CountingSink countingSink = new CountingSink(sink);
        BufferedSink bufferedSink = Okio.buffer(countingSink);
        requestBody.writeTo(bufferedSink);
        bufferedSink.flush();
    }

    private final class CountingSink extends ForwardingSink {
        private final Progress progress;

        CountingSink(Sink delegate) {
            super(delegate);
            progress = new Progress();
            progress.totalSize = contentLength();
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);
            Progress.changeProgress(progress, byteCount, new Progress.Action() {
                @Override
                public void call(Progress p) {
                    interceptor.uploadProgress(p);
                }
            });
        }
    }
}
