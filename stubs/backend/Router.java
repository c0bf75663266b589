package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's backend services (part of the backend stand-in server): routes every
 * request by its path (whatever host the app named) to an endpoint or a served file, and wraps
 * each endpoint's data in the envelope {"status":1,"info":"ok","data":{...}}. Refusals keep the
 * envelope with their status and an empty data object; nothing a request sends crashes the server.
 */
final class Router implements HttpHandler {

    /** An API path: gives the data object for a decoded request, or throws ApiError. */
    interface Endpoint {
        JsonObject handle(Req r);
    }

    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Store store;
    private final Assets assets;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    Router(Store store, Assets assets) {
        this.store = store;
        this.assets = assets;
    }

    void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (!serveFile(exchange, path)) {
                serveApi(exchange, path);
            }
        } catch (RuntimeException | IOException e) {
            try {
                envelope(exchange, 500, 500, "server error: " + e, new JsonObject());
            } catch (IOException | RuntimeException ignored) {
                // the reply may already be under way; the exchange is closed below
            }
        } finally {
            exchange.close();
        }
    }

    private void serveApi(HttpExchange exchange, String path) throws IOException {
        Endpoint endpoint = endpoints.get(path);
        if (endpoint == null) {
            envelope(exchange, 404, ApiError.NOT_FOUND, "no such api: " + path, new JsonObject());
            return;
        }
        try {
            Req req = Req.read(exchange);
            JsonObject data;
            synchronized (store) {
                decodeXs(req);
                data = endpoint.handle(req);
            }
            envelope(exchange, 200, 1, "ok", data == null ? new JsonObject() : data);
        } catch (ApiError e) {
            envelope(exchange, e.httpCode, e.status, e.getMessage(), new JsonObject());
        }
    }

    /**
     * Reads the xs field back. Bind and token refresh sign it with the ekey of the session named by
     * the sid query parameter; every other request with md5Short(nonce).
     */
    private void decodeXs(Req req) {
        String xs = req.rawXs();
        if (xs == null) {
            return;
        }
        String sid = req.query.get("sid");
        Model.Session session = sid == null ? null : store.sessions.get(sid);
        String nonce = req.query.get("nonce");
        String[] keys = {
                session == null ? null : session.ekey,
                nonce == null ? null : XsCodec.md5Short(nonce)};
        for (String key : keys) {
            if (key == null) {
                continue;
            }
            Map<String, String> map = XsCodec.decode(xs, key);
            if (map != null) {
                req.xs = map;
                return;
            }
        }
        throw ApiError.badRequest(sid != null && session == null
                ? "unknown session " + sid : "xs cannot be decoded");
    }

    private void envelope(HttpExchange exchange, int httpCode, int status, String info, JsonObject data)
            throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("info", info);
        o.add("data", data);
        send(exchange, httpCode, "application/json; charset=utf-8", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    // ---- files ----

    private boolean serveFile(HttpExchange exchange, String path) throws IOException {
        if (path.startsWith("/img/")) {
            byte[] png = assets.image(path.substring(5));
            sendOrMissing(exchange, "image/png", png);
        } else if (path.startsWith("/upload/")) {
            // the type comes from the bytes: the app may name a JPEG ".png"
            byte[] data = assets.upload(path.substring(8));
            boolean png = data != null && data.length > 3 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G';
            sendOrMissing(exchange, png ? "image/png" : "image/jpeg", data);
        } else if (path.equals("/files/home.apk")) {
            sendRange(exchange, "application/vnd.android.package-archive", assets.apk);
        } else if (path.equals("/files/dynamic.jar")) {
            sendRange(exchange, "application/java-archive", assets.patch);
        } else if (path.startsWith("/share/article/")) {
            sendShare(exchange, path);
        } else {
            return false;
        }
        return true;
    }

    private void sendShare(HttpExchange exchange, String path) throws IOException {
        String id = path.substring("/share/article/".length()).replace(".html", "");
        String title;
        synchronized (store) {
            Model.Article a = id.matches("\\d{1,18}") ? store.article(Long.parseLong(id)) : null;
            title = a == null ? null : a.title;
        }
        if (title == null) {
            send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title)
                + "</title></head><body><h1>" + escape(title) + "</h1></body></html>";
        send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private void sendOrMissing(HttpExchange exchange, String type, byte[] data) throws IOException {
        if (data == null) {
            send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, type, data);
        }
    }

    /** Serves a download, honouring "Range: bytes=N-" so an interrupted download can resume. */
    private void sendRange(HttpExchange exchange, String type, byte[] data) throws IOException {
        String range = exchange.getRequestHeaders().getFirst("Range");
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (range != null && range.matches("bytes=\\d+-\\d*")) {
            String[] parts = range.substring(6).split("-", -1);
            int from = (int) Math.min(Long.parseLong(parts[0]), data.length);
            int to = parts[1].isEmpty() ? data.length - 1 : (int) Math.min(Long.parseLong(parts[1]), data.length - 1);
            if (from < data.length && to >= from) {
                byte[] part = new byte[to - from + 1];
                System.arraycopy(data, from, part, 0, part.length);
                exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
                send(exchange, 206, type, part);
                return;
            }
            exchange.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
            send(exchange, 416, "text/plain", new byte[0]);
            return;
        }
        send(exchange, 200, type, data);
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(code, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
    }
}
