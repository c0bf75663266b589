package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's backend services (part of the backend stand-in server): one request with
 * its query, form or multipart fields and the business parameters decoded from the {@code xs} field.
 * {@link #param} looks in xs first, then in the body fields, then in the query.
 */
final class Req {

    final Map<String, String> query;
    final Map<String, String> form = new LinkedHashMap<>();
    final Map<String, byte[]> files = new LinkedHashMap<>();
    final Map<String, String> fileNames = new LinkedHashMap<>();
    Map<String, String> xs = Collections.emptyMap();

    private Req(Map<String, String> query) {
        this.query = query;
    }

    static Req read(HttpExchange exchange) throws IOException {
        String rawQuery = exchange.getRequestURI().getRawQuery();
        Req req = new Req(parseForm(rawQuery));
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (body.length > 0) {
            if (type != null && type.toLowerCase().startsWith("multipart/")) {
                Multipart m;
                try {
                    m = Multipart.parse(type, body);
                } catch (IllegalArgumentException e) {
                    throw ApiError.badRequest("bad multipart body: " + e.getMessage());
                }
                req.form.putAll(m.fields);
                req.files.putAll(m.files);
                req.fileNames.putAll(m.fileNames);
            } else {
                req.form.putAll(parseForm(new String(body, "UTF-8")));
            }
        }
        return req;
    }

    /** The xs field, if the request carries one. */
    String rawXs() {
        String v = form.get("xs");
        return v != null ? v : query.get("xs");
    }

    String param(String name) {
        String v = xs.get(name);
        if (v == null) {
            v = form.get(name);
        }
        if (v == null) {
            v = query.get(name);
        }
        return v;
    }

    String param(String name, String fallback) {
        String v = param(name);
        return v == null || v.isEmpty() ? fallback : v;
    }

    long longParam(String name, long fallback) {
        String v = param(name);
        if (v == null || v.trim().isEmpty()) {
            return fallback;
        }
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            throw ApiError.badRequest("parameter " + name + " is not a number: " + v);
        }
    }

    int intParam(String name, int fallback) {
        return (int) longParam(name, fallback);
    }

    int page() {
        return Math.max(1, intParam("page", 1));
    }

    int size(int fallback) {
        int size = intParam("size", fallback);
        return size <= 0 ? fallback : Math.min(size, 100);
    }

    static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(decode(k), decode(v));
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            throw ApiError.badRequest("bad url encoding: " + s);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
