package backend;

import com.google.gson.JsonObject;

/**
 * Stand-in for the app's backend services (part of the backend stand-in server): device session,
 * WeChat bind, token refresh, logout, nickname, user info and unread message counts.
 */
final class AccountHandlers extends Area {

    AccountHandlers(Store store, Shapes shapes, Assets assets) {
        super(store, shapes, assets);
    }

    @Override
    void register(Router router) {
        router.on("/app/v1/device/session.htm", this::session);
        router.on("/app/v1/oauth/bind.htm", this::bind);
        router.on("/app/v1/token/refresh.htm", this::refresh);
        router.on("/app/v1/user/logout.htm", this::logout);
        router.on("/app/v2/user/nickname.htm", this::nickname);
        router.on("/app/v2/user/info.htm", this::info);
        router.on("/app/v2/msg/newInfo.htm", this::newInfo);
    }

    /** SessionBean {sid, ekey}: the ekey is the key of the xs field of bind and refresh. */
    private JsonObject session(Req r) {
        Model.Session s = store.newSession();
        JsonObject o = new JsonObject();
        o.addProperty("sid", s.sid);
        o.addProperty("ekey", s.ekey);
        return o;
    }

    /** AccountBean {userid, token, nickname, headimgurl}. */
    private JsonObject account(Model.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("userid", u.uid);
        o.addProperty("token", u.token);
        o.addProperty("nickname", u.nickname);
        o.addProperty("headimgurl", shapes.imageUrl(u.portrait == null ? "user" : u.portrait, Shapes.ICON, Shapes.ICON));
        return o;
    }

    /** Finds the user by unionid, or creates one, and issues a new token. */
    private JsonObject bind(Req r) {
        String sid = r.query.get("sid");
        if (sid == null || !store.sessions.containsKey(sid)) {
            throw ApiError.badRequest("bind needs a current session (sid)");
        }
        String unionid = required(r, "unionid");
        String type = r.param("type", "wechat");
        if (!"wechat".equals(type)) {
            throw ApiError.badRequest("unknown account type " + type);
        }
        Model.User u = store.userByUnionid(unionid);
        if (u == null) {
            u = store.createUser(unionid, r.param("openid"));
        }
        store.issueToken(u);
        return account(u);
    }

    /** A new token for a current one; a token that is not current is refused (the app then clears it). */
    private JsonObject refresh(Req r) {
        Model.User u = auth(r);
        store.issueToken(u);
        return account(u);
    }

    private JsonObject logout(Req r) {
        Model.User u = auth(r);
        u.token = "";
        return new JsonObject();
    }

    /** ModifyNickResponseBean {nickname}. */
    private JsonObject nickname(Req r) {
        Model.User u = auth(r);
        String nick = required(r, "nickname").trim();
        if (nick.isEmpty() || nick.length() > 20) {
            throw new ApiError(ApiError.BAD_REQUEST, "昵称需为1到20个字");
        }
        u.nickname = nick;
        JsonObject o = new JsonObject();
        o.addProperty("nickname", u.nickname);
        return o;
    }

    /** UserInfoResponseBean {user}. */
    private JsonObject info(Req r) {
        Model.User u = auth(r);
        JsonObject o = new JsonObject();
        o.add("user", shapes.user(u.uid));
        return o;
    }

    /** MessageNewInfoResponseBean {like, reply, notify, moments}: what the user has not read yet. */
    private JsonObject newInfo(Req r) {
        Model.User u = store.user(viewer(r));
        JsonObject o = new JsonObject();
        Messages m = new Messages(store);
        o.addProperty("like", u == null ? 0 : m.unread(m.likes(u), u.readLike));
        o.addProperty("reply", u == null ? 0 : m.unread(m.commentReplies(u), u.readReply));
        o.addProperty("moments", u == null ? 0 : m.unread(m.momentReplies(u), u.readMoments));
        o.addProperty("notify", u == null ? 0 : m.unread(store.notices, u.readNotify));
        return o;
    }
}
