// Stand-in for OkGo 3 (com.lzy.okgo.model.HttpParams): the string and file parameters of a request.
package com.lzy.okgo.model;

import com.lzy.okgo.utils.HttpUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;

public class HttpParams implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final boolean IS_REPLACE = true;

    /** Plain parameters: query string of a GET, form fields of a POST. */
    public LinkedHashMap<String, List<String>> urlParamsMap = new LinkedHashMap<>();
    /** File parameters, sent as multipart parts. */
    public LinkedHashMap<String, List<FileWrapper>> fileParamsMap = new LinkedHashMap<>();

    public HttpParams() {
    }

    public void put(Map<String, String> params, boolean... isReplace) {
        if (params == null || params.isEmpty()) {
            return;
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            put(entry.getKey(), entry.getValue(), isReplace);
        }
    }

    /** Replaces the key's earlier values unless isReplace is given as false. */
    public void put(String key, String value, boolean... isReplace) {
        if (key == null || value == null) {
            return;
        }
        boolean replace = isReplace == null || isReplace.length == 0 ? IS_REPLACE : isReplace[0];
        List<String> values = urlParamsMap.get(key);
        if (values == null) {
            values = new ArrayList<>();
            urlParamsMap.put(key, values);
        }
        if (replace) {
            values.clear();
        }
        values.add(value);
    }

    public void put(String key, File file) {
        if (key == null || file == null) {
            return;
        }
        String name = file.getName();
        List<FileWrapper> files = fileParamsMap.get(key);
        if (files == null) {
            files = new ArrayList<>();
            fileParamsMap.put(key, files);
        }
        files.add(new FileWrapper(file, name, HttpUtils.guessMimeType(name)));
    }

    @Override
    public String toString() {
        return "HttpParams{url=" + urlParamsMap + ", files=" + fileParamsMap + "}";
    }

    /** A file part: the file, the name it is sent under and its content type. */
    public static class FileWrapper implements Serializable {
        private static final long serialVersionUID = 1L;

        public File file;
        public String fileName;
        public transient MediaType contentType;
        public long fileSize;

        public FileWrapper(File file, String fileName, MediaType contentType) {
            this.file = file;
            this.fileName = fileName;
            this.contentType = contentType;
            this.fileSize = file.length();
        }

        @Override
        public String toString() {
            return fileName + "(" + fileSize + " bytes, " + contentType + ")";
        }
    }
}
