// Stand-in for OkGo 3 (com.lzy.okgo.request.base.BodyRequest): the base of requests that carry a
// body (PostRequest). The body is the one given with upRequestBody, or else is built from the
// parameters: a form body, or multipart when files are added or isMultipart(true) is set.
package com.lzy.okgo.request.base;

import com.lzy.okgo.utils.HttpUtils;

import java.io.File;

import okhttp3.RequestBody;

@SuppressWarnings("unchecked")
public abstract class BodyRequest<T, R extends BodyRequest> extends Request<T, R> {
    private static final long serialVersionUID = 1L;

    protected boolean isMultipart = false;
    protected transient RequestBody requestBody;
    protected transient ProgressRequestBody.UploadInterceptor uploadInterceptor;

    public BodyRequest(String url) {
        super(url);
    }

    /** Sends the parameters as multipart/form-data even without files. */
    public R isMultipart(boolean isMultipart) {
        this.isMultipart = isMultipart;
        return (R) this;
    }

    /** Sends exactly this body; the parameters then go into the URL's query. */
    public R upRequestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
        return (R) this;
    }

    public R params(String key, File file) {
        params.put(key, file);
        return (R) this;
    }

    /** Told how much of the body has been written while it is sent. */
    public R uploadInterceptor(ProgressRequestBody.UploadInterceptor interceptor) {
        this.uploadInterceptor = interceptor;
        return (R) this;
    }

    protected String generateUrl() {
        if (requestBody != null) {
            return HttpUtils.createUrlFromParams(baseUrl, params.urlParamsMap);
        }
        return baseUrl;
    }

    @Override
    public RequestBody generateRequestBody() {
        if (requestBody != null) {
            return requestBody;
        }
        return HttpUtils.generateMultipartRequestBody(params, isMultipart);
    }

    @Override
    protected RequestBody wrapRequestBody(RequestBody body) {
        if (body == null || uploadInterceptor == null) {
            return body;
        }
        return new ProgressRequestBody(body, uploadInterceptor);
    }
}
