package backend;

/**
 * Stand-in for the app's backend services (part of the backend stand-in server): what the handlers
 * of every area share: the store, the JSON shapes and the token check.
 */
abstract class Area {

    final Store store;
    final Shapes shapes;
    final Assets assets;

    Area(Store store, Shapes shapes, Assets assets) {
        this.store = store;
        this.shapes = shapes;
        this.assets = assets;
    }

    abstract void register(Router router);

    /** The user whose userid and token the request carries; refused unless the token is the user's current one. */
    Model.User auth(Req r) {
        String uid = r.param("userid");
        String token = r.param("token");
        Model.User u = uid == null ? null : store.user(uid);
        if (u == null || token == null || token.isEmpty() || !token.equals(u.token)) {
            throw new ApiError(ApiError.TOKEN_INVALID, "登录已失效，请重新登录");
        }
        return u;
    }

    /** The uid a read request names (for liked flags); empty when none. */
    static String viewer(Req r) {
        String uid = r.param("userid");
        return uid == null ? "" : uid;
    }

    static String required(Req r, String name) {
        String v = r.param(name);
        if (v == null || v.trim().isEmpty()) {
            throw ApiError.badRequest("missing parameter " + name);
        }
        return v;
    }
}
