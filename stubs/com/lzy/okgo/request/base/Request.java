// Stand-in for OkGo 3 (com.lzy.okgo.request.base.Request): the common base of GetRequest and
// PostRequest. It gathers url, tag, parameters and headers, builds the okhttp3.Request and sends it
// through OkGo's OkHttpClient (or the one given with client), synchronously with execute() or
// asynchronously with execute(Callback), whose callbacks arrive on the main thread.
package com.lzy.okgo.request.base;

import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> implements Serializable {
    private static final long serialVersionUID = 1L;

    protected String url;
    protected String baseUrl;
    protected transient OkHttpClient client;
    protected transient Object tag;
    protected HttpParams params = new HttpParams();
    protected LinkedHashMap<String, String> headers = new LinkedHashMap<>();

    protected transient Callback<T> callback;
    protected transient Converter<T> converter;

    public Request(String url) {
        this.url = url;
        this.baseUrl = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** Sends this request through the given client instead of OkGo's. */
    public R client(OkHttpClient client) {
        this.client = client;
        return (R) this;
    }

    public R converter(Converter<T> converter) {
        this.converter = converter;
        return (R) this;
    }

    public R headers(String key, String value) {
        if (key != null && value != null) {
            headers.put(key, value);
        }
        return (R) this;
    }

    public R removeHeader(String key) {
        headers.remove(key);
        return (R) this;
    }

    public R params(Map<String, String> params, boolean... isReplace) {
        this.params.put(params, isReplace);
        return (R) this;
    }

    public R params(String key, String value, boolean... isReplace) {
        this.params.put(key, value, isReplace);
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public Object getTag() {
        return tag;
    }

    /** The first value of a plain parameter, or null. */
    public String getUrlParam(String key) {
        List<String> values = params.urlParamsMap.get(key);
        if (values != null && values.size() > 0) {
            return values.get(0);
        }
        return null;
    }

    public Converter<T> getConverter() {
        if (converter == null) {
            converter = callback;
        }
        return converter;
    }

    public OkHttpClient getClient() {
        return client != null ? client : OkGo.getInstance().getOkHttpClient();
    }

    /** The body to send, or null for a request without one. */
    public abstract RequestBody generateRequestBody();

    /** The okhttp3.Request of this request carrying the body built by generateRequestBody. */
    public abstract okhttp3.Request generateRequest(RequestBody requestBody);

    protected okhttp3.Request.Builder generateRequestBuilder(String url) {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        if (tag != null) {
            builder.tag(tag);
        }
        return builder;
    }

    /** A new OkHttp call for this request, on the request's client. */
    public Call getRawCall() {
        RequestBody body = wrapRequestBody(generateRequestBody());
        return getClient().newCall(generateRequest(body));
    }

    /** Lets a body request report upload progress; a plain request sends the body as it is. */
    protected RequestBody wrapRequestBody(RequestBody body) {
        return body;
    }

    /** Sends the request on the calling thread and returns OkHttp's response. */
    public okhttp3.Response execute() throws IOException {
        return getRawCall().execute();
    }

    /**
     * Sends the request on OkHttp's threads. onStart, then onSuccess or onError, then onFinish are
     * called on the main thread; a call cancelled by its tag reports nothing more.
     */
    public void execute(final Callback<T> callback) {
        this.callback = callback;
        final Callback<T> cb = callback;
        final Handler delivery = OkGo.getInstance().getDelivery();
        final Request<T, R> self = this;
        com.lzy.okgo.utils.HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (cb != null) {
                    cb.onStart(self);
                }
                final Call call;
                try {
                    call = getRawCall();
                } catch (Throwable t) {
                    deliverError(delivery, null, null, t);
                    return;
                }
                call.enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call failed, IOException e) {
                        if (failed.isCanceled()) {
                            return;
                        }
                        deliverError(delivery, failed, null, e);
                    }

                    @Override
                    public void onResponse(Call answered, okhttp3.Response response) {
                        if (!response.isSuccessful()) {
                            response.close();
                            deliverError(delivery, answered, response,
                                    new IOException("HTTP " + response.code() + " " + response.message()));
                            return;
                        }
                        try {
                            Converter<T> conv = getConverter();
                            if (conv == null) {
                                throw new IllegalStateException("no converter for " + baseUrl);
                            }
                            T body = conv.convertResponse(response);
                            deliverSuccess(delivery, answered, response, body);
                        } catch (Throwable t) {
                            deliverError(delivery, answered, response, t);
                        } finally {
                            response.close();
                        }
                    }
                });
            }
        });
    }

    private void deliverSuccess(Handler delivery, final Call call, okhttp3.Response rawResponse, T body) {
        final Response<T> response = Response.success(body, rawResponse);
        delivery.post(new Runnable() {
            @Override
            public void run() {
                if (call != null && call.isCanceled()) {
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(response);
                    callback.onFinish();
                }
            }
        });
    }

    private void deliverError(Handler delivery, final Call call, okhttp3.Response rawResponse, Throwable t) {
        final Response<T> response = Response.error(rawResponse, t);
        delivery.post(new Runnable() {
            @Override
            public void run() {
                if (call != null && call.isCanceled()) {
                    return;
                }
                if (callback != null) {
                    callback.onError(response);
                    callback.onFinish();
                }
            }
        });
    }
}
