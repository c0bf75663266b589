// Stand-in for OkGo 3 (com.lzy.okgo.utils.HttpUtils): builds request bodies and URLs from
// HttpParams, names downloaded files, and runs code on the main thread.
package com.lzy.okgo.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lzy.okgo.model.HttpParams;

import java.io.Closeable;
import java.io.UnsupportedEncodingException;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpUtils {
    public static final MediaType MEDIA_TYPE_STREAM = MediaType.parse("application/octet-stream");

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Appends the parameters to the URL's query, keeping a query it already has. */
    public static String createUrlFromParams(String url, Map<String, List<String>> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        // OkGo builds the query as plain text and URL-encodes only the values. When the URL
        // parses, this stub has HttpUrl encode keys and values instead, so a value "a b" ends up
        // as a%20b rather than a+b.
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed != null) {
            HttpUrl.Builder builder = parsed.newBuilder();
            for (Map.Entry<String, List<String>> entry : params.entrySet()) {
                for (String value : entry.getValue()) {
                    builder.addQueryParameter(entry.getKey(), value);
                }
            }
            return builder.build().toString();
        }
        StringBuilder sb = new StringBuilder(url);
        sb.append(url.indexOf('?') > 0 ? '&' : '?');
        try {
            for (Map.Entry<String, List<String>> entry : params.entrySet()) {
                for (String value : entry.getValue()) {
                    sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(value, "UTF-8")).append('&');
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /**
     * Without files and with isMultipart false: an application/x-www-form-urlencoded body of the
     * plain parameters. Otherwise a multipart/form-data body with the plain parameters as fields and
     * the files as file parts.
     */
    public static RequestBody generateMultipartRequestBody(HttpParams params, boolean isMultipart) {
        if (params.fileParamsMap.isEmpty() && !isMultipart) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
                for (String value : entry.getValue()) {
                    form.add(entry.getKey(), value);
                }
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
            for (String value : entry.getValue()) {
                multipart.addFormDataPart(entry.getKey(), value);
            }
        }
        for (Map.Entry<String, List<HttpParams.FileWrapper>> entry : params.fileParamsMap.entrySet()) {
            for (HttpParams.FileWrapper wrapper : entry.getValue()) {
                MediaType type = wrapper.contentType != null ? wrapper.contentType : guessMimeType(wrapper.fileName);
                RequestBody fileBody = RequestBody.create(type, wrapper.file);
                multipart.addFormDataPart(entry.getKey(), wrapper.fileName, fileBody);
            }
        }
        return multipart.build();
    }

    public static MediaType guessMimeType(String fileName) {
        if (fileName == null) {
            return MEDIA_TYPE_STREAM;
        }
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentType = fileNameMap.getContentTypeFor(fileName.replace("#", ""));
        if (contentType == null) {
            // OkGo returns application/octet-stream as soon as the platform's map has no type.
            // This stub first checks these four image endings, so "a.webp" gives image/webp here.
            String lower = fileName.toLowerCase();
            if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
                contentType = "image/jpeg";
            } else if (lower.endsWith(".png")) {
                contentType = "image/png";
            } else if (lower.endsWith(".webp")) {
                contentType = "image/webp";
            } else if (lower.endsWith(".gif")) {
                contentType = "image/gif";
            }
        }
        MediaType type = contentType == null ? null : MediaType.parse(contentType);
        return type == null ? MEDIA_TYPE_STREAM : type;
    }

    /** The name in Content-Disposition, else the URL's last path segment, else one made from the time. */
    public static String getNetFileName(Response response, String url) {
        String fileName = getHeaderFileName(response);
        if (TextUtils.isEmpty(fileName)) {
            fileName = getUrlFileName(url);
        }
        if (TextUtils.isEmpty(fileName)) {
            fileName = "unknownfile_" + System.currentTimeMillis();
        }
        // Any decoding failure here leaves the name as it was, for example the stray % in
        // "a%zz.txt". OkGo catches only UnsupportedEncodingException, so URLDecoder's
        // IllegalArgumentException would escape there.
        try {
            fileName = URLDecoder.decode(fileName, "UTF-8");
        } catch (Exception ignored) {
        }
        return fileName;
    }

    private static String getHeaderFileName(Response response) {
        if (response == null) {
            return null;
        }
        String disposition = response.header("Content-Disposition");
        if (disposition == null) {
            return null;
        }
        String key = "filename=";
        int index = disposition.indexOf(key);
        if (index < 0) {
            return null;
        }
        String name = disposition.substring(index + key.length()).trim();
        int end = name.indexOf(';');
        if (end >= 0) {
            name = name.substring(0, end).trim();
        }
        if (name.startsWith("\"") && name.endsWith("\"") && name.length() >= 2) {
            name = name.substring(1, name.length() - 1);
        }
        return name;
    }

    private static String getUrlFileName(String url) {
        if (url == null) {
            return null;
        }
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        int slash = path.lastIndexOf('/');
        String name = slash >= 0 ? path.substring(slash + 1) : path;
        return name.isEmpty() ? null : name;
    }

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
