package backend;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in for the app's backend services (part of the backend stand-in server): server time,
 * device registration and the upgrade check (with the APK it offers, served by the server itself
 * with its md5). The hot-fix patch file is served at /files/dynamic.jar; no reply names it.
 */
final class DeviceHandlers extends Area {

    DeviceHandlers(Store store, Shapes shapes, Assets assets) {
        super(store, shapes, assets);
    }

    @Override
    void register(Router router) {
        router.on("/app/v1/stime.htm", this::serverTime);
        router.on("/app/v2/device/service.htm", this::deviceService);
        router.on("/app/v1/device/upgrade.htm", this::upgrade);
    }

    /** STimeBean {formatDate, systemTime (milliseconds)}. */
    private JsonObject serverTime(Req r) {
        long now = System.currentTimeMillis();
        JsonObject o = new JsonObject();
        o.addProperty("formatDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now)));
        o.addProperty("systemTime", now);
        return o;
    }

    /** DeviceServiceResponseBean {devid}: one number per device id (di). */
    private JsonObject deviceService(Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("devid", store.deviceId(r.param("di")));
        return o;
    }

    /**
     * ApkInfoBean {id, title, content, button, link, persist} (plus md5, size, versionName). An app
     * whose version code (v) is the offered one or newer gets an empty link: no update.
     */
    private JsonObject upgrade(Req r) {
        Model.Upgrade u = store.upgrade;
        JsonObject o = new JsonObject();
        if (u == null) {
            o.addProperty("id", 0);
            o.addProperty("link", "");
            return o;
        }
        long current;
        try {
            current = Long.parseLong(r.param("v", "0").trim());
        } catch (NumberFormatException e) {
            current = 0;
        }
        boolean newer = u.id > current;
        o.addProperty("id", u.id);
        o.addProperty("title", u.title);
        o.addProperty("content", u.content);
        o.addProperty("button", u.button);
        o.addProperty("persist", u.persist);
        o.addProperty("versionName", u.versionName);
        o.addProperty("link", newer ? assets.apkUrl() : "");
        o.addProperty("md5", Assets.md5(assets.apk));
        o.addProperty("size", assets.apk.length);
        return o;
    }
}
