// Stand-in for OkGo 3 (com.lzy.okgo.convert.Converter): turns an OkHttp response into the body
// type T of a request.
package com.lzy.okgo.convert;

public interface Converter<T> {
    /** Runs on the thread that received the response. */
    T convertResponse(okhttp3.Response response) throws Throwable;
}
