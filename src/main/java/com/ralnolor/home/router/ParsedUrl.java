/*
 * Splits a route URL once, at construction, into scheme, host, path, query and a Bundle of its
 * parameters, all read back through getters. The parsing itself is done by UrlBuilder.
 */
package com.ralnolor.home.router;

import android.os.Bundle;

import com.ralnolor.home.binding.UrlBuilder;

import java.util.Map;

public class ParsedUrl {

    private String url;
    private String scheme;
    private String host;
    private String path;
    private String query;
    private Bundle params;

    public ParsedUrl(String url) {
        parseUrl(url);
    }

    private void parseUrl(String url) {
        this.url = url;
        UrlBuilder urlBuilder = new UrlBuilder(url);
        scheme = urlBuilder.getScheme();
        host = urlBuilder.getHost();
        path = urlBuilder.getPath();
        query = urlBuilder.getQuery();
        // The bundle is created even when the URL has no parameters, so getParams never returns
        // null and is simply empty in that case.
        params = new Bundle();
        Map<String, String> kv = urlBuilder.getParams();
        if (kv != null) {
            for (String key : kv.keySet()) {
                // Every value is stored as a string, and UrlDispatcher reads it back with
                // getString.
                params.putString(key, kv.get(key));
            }
        }
    }

    public String getUrl() {
        return url;
    }

    public String getScheme() {
        return scheme;
    }

    public String getHost() {
        return host;
    }

    public String getPath() {
        return path;
    }

    public String getQuery() {
        return query;
    }

    public Bundle getParams() {
        return params;
    }
}
