// Stand-in for OkGo 3 (com.lzy.okgo.request.PostRequest): a POST with a form, multipart or given
// body.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.BodyRequest;

import okhttp3.RequestBody;

public class PostRequest<T> extends BodyRequest<T, PostRequest<T>> {
    private static final long serialVersionUID = 1L;

    public PostRequest(String url) {
        super(url);
    }

    @Override
    public okhttp3.Request generateRequest(RequestBody requestBody) {
        url = generateUrl();
        return generateRequestBuilder(url).post(requestBody).build();
    }
}
