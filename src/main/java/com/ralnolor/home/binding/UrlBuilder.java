package com.ralnolor.home.binding;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 解析和拼装url：scheme://host[:port]/path?k=v&k=v#fragment。
 * Query values are decoded when parsed and encoded (UTF-8) when the url is built again.
 */
public class UrlBuilder {
    private String scheme;
    private String host;
    private String path;
    private String query;
    private String fragment;
    /**
     * Insertion order is kept, so the rebuilt query lists parameters in the order they were parsed
     * or added; putting an existing key replaces its value but keeps its place.
     */
    private final Map<String, String> params = new LinkedHashMap<>();

    public UrlBuilder(String url) {
        // A null URL is treated as an empty one, which leaves path "" and every other part null.
        parse(url == null ? "" : url.trim());
    }

    private void parse(String url) {
        String rest = url;
        int hash = rest.indexOf('#');
        if (hash >= 0) {
            fragment = rest.substring(hash + 1);
            rest = rest.substring(0, hash);
        }
        int question = rest.indexOf('?');
        if (question >= 0) {
            query = rest.substring(question + 1);
            rest = rest.substring(0, question);
            parseQuery(query);
        }
        // Without "://", scheme and host stay null and all of the remaining text is the path, so
        // "a/b?x=1" gives path "a/b".
        int schemeEnd = rest.indexOf("://");
        if (schemeEnd >= 0) {
            scheme = rest.substring(0, schemeEnd);
            rest = rest.substring(schemeEnd + 3);
            int slash = rest.indexOf('/');
            if (slash >= 0) {
                host = rest.substring(0, slash);
                path = rest.substring(slash);
            } else {
                host = rest;
                path = "";
            }
        } else {
            path = rest;
        }
    }

    private void parseQuery(String query) {
        // Empty pairs from doubled '&' are skipped, and a repeated key keeps its last value:
        // "a=1&&b&a=2" gives a="2" and b="".
        for (String pair : query.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            // Only the first '=' splits the pair, so "k=a=b" gives the value "a=b".
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(key), decode(value));
        }
    }

    public String getScheme() {
        return scheme;
    }

    /**
     * host，带端口时为 host:port
     */
    public String getHost() {
        return host;
    }

    public String getPath() {
        return path;
    }

    public String getQuery() {
        return query;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public UrlBuilder setParam(String key, String value) {
        if (key != null) {
            // A null key is ignored and a null value is stored as "". Values set here are taken as
            // plain text and are encoded when the URL is rebuilt.
            params.put(key, value == null ? "" : value);
        }
        return this;
    }

    public UrlBuilder addParam(String key, String value) {
        // Same as setParam, so an existing key is replaced rather than repeated.
        return setParam(key, value);
    }

    public UrlBuilder putAll(Map<String, String> values) {
        if (values != null) {
            for (Map.Entry<String, String> entry : values.entrySet()) {
                setParam(entry.getKey(), entry.getValue());
            }
        }
        return this;
    }

    public String toUrlString() {
        StringBuilder sb = new StringBuilder();
        if (scheme != null) {
            sb.append(scheme).append("://").append(host == null ? "" : host);
        }
        sb.append(path == null ? "" : path);
        appendQuery(sb, params);
        if (fragment != null) {
            sb.append('#').append(fragment);
        }
        return sb.toString();
    }

    public String build() {
        return toUrlString();
    }

    /**
     * url的路径部分，如 http://host/app/v2/device/service.htm?x=1 → /app/v2/device/service.htm
     */
    public static String pathOf(String url) {
        return new UrlBuilder(url).getPath();
    }

    /**
     * 把参数拼到url上（已有的参数保留）
     */
    public static String withParams(String url, Map<String, String> values) {
        return new UrlBuilder(url).putAll(values).toUrlString();
    }

    private static void appendQuery(StringBuilder sb, Map<String, String> values) {
        boolean first = true;
        for (Map.Entry<String, String> entry : values.entrySet()) {
            sb.append(first ? '?' : '&');
            first = false;
            // URLEncoder writes a space as '+', so the value "a b" becomes "a+b".
            sb.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text == null ? "" : text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    private static String decode(String text) {
        try {
            // URLDecoder turns '+' into a space and throws IllegalArgumentException on a bad
            // escape such as "%zz"; in that case the raw text is kept.
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }
}
