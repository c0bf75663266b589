package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend services (part of the backend stand-in server): the message
 * centre lists (replies to me, circle messages, likes I received) and the notices. Reading the
 * first page of a list marks that kind read, which msg/newInfo then counts from.
 */
final class MessageHandlers extends Area {

    MessageHandlers(Store store, Shapes shapes, Assets assets) {
        super(store, shapes, assets);
    }

    @Override
    void register(Router router) {
        router.on("/app/v2/user/comments.htm", this::commentReplies);
        router.on("/app/v1/user/moments/messages.htm", this::momentMessages);
        router.on("/app/v3/user/liked.htm", this::liked);
        router.on("/app/v2/user/notify.htm", this::notices);
    }

    /** MsgReplyListBean {total, count, list:[CommentBean]}: others' replies to my article comments. */
    private JsonObject commentReplies(Req r) {
        Model.User u = auth(r);
        List<Model.Comment> all = new Messages(store).commentReplies(u);
        if (r.page() == 1) {
            u.readReply = store.currentSeq();
        }
        JsonArray list = new JsonArray();
        for (Model.Comment c : Shapes.slice(all, r.page(), r.size(20))) {
            list.add(shapes.comment(c, u.uid));
        }
        return Shapes.page(all.size(), list.size(), list);
    }

    /**
     * CircleMessageListBean {total, count, list:[{tid, comment, quote, user, timeInfo}]}: replies
     * on my circle posts or to my circle replies; quote is the reply answered, else the post.
     */
    private JsonObject momentMessages(Req r) {
        Model.User u = auth(r);
        List<Model.Reply> all = new Messages(store).momentReplies(u);
        if (r.page() == 1) {
            u.readMoments = store.currentSeq();
        }
        JsonArray list = new JsonArray();
        for (Model.Reply reply : Shapes.slice(all, r.page(), r.size(20))) {
            JsonObject o = new JsonObject();
            o.addProperty("tid", reply.tid);
            o.add("comment", shapes.single(reply.rid, reply.text, reply.uid));
            Model.Reply quoted = reply.quote > 0 ? store.reply(reply.quote) : null;
            Model.Thread t = store.thread(reply.tid);
            if (quoted != null) {
                o.add("quote", shapes.single(quoted.rid, quoted.text, quoted.uid));
            } else if (t != null) {
                o.add("quote", shapes.single(0, Shapes.snippet(Shapes.threadText(t), 60), t.uid));
            }
            o.add("user", shapes.user(reply.uid));
            o.addProperty("timeInfo", Shapes.time(reply.time));
            list.add(o);
        }
        return Shapes.page(all.size(), list.size(), list);
    }

    /**
     * LikedListResponseBean {total, count, list:[{type, id, user, title, likeNum, timeInfo}]}: one
     * row per liked thing of mine, newest like first. type "info" (id = article id) for an article
     * comment, "moments" (id = tid) for a circle post or reply, "thread" for a forum thread.
     */
    private JsonObject liked(Req r) {
        Model.User u = auth(r);
        Messages m = new Messages(store);
        Map<String, Model.Like> latest = new LinkedHashMap<>();
        for (Model.Like l : m.likes(u)) {
            String key = l.kind + ":" + l.id;
            if (!latest.containsKey(key)) {
                latest.put(key, l);
            }
        }
        if (r.page() == 1) {
            u.readLike = store.currentSeq();
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Model.Like l : latest.values()) {
            JsonObject row = likeRow(l);
            if (row != null) {
                rows.add(row);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject row : Shapes.slice(rows, r.page(), r.size(20))) {
            list.add(row);
        }
        return Shapes.page(rows.size(), list.size(), list);
    }

    private JsonObject likeRow(Model.Like l) {
        String type;
        long id;
        String title;
        if ("comment".equals(l.kind)) {
            Model.Comment c = store.comment(l.id);
            type = "info";
            id = c.aid;
            title = c.text;
        } else if ("thread".equals(l.kind)) {
            Model.Thread t = store.thread(l.id);
            type = "circle".equals(t.kind) ? "moments" : "thread";
            id = t.tid;
            title = Shapes.threadTitle(t);
        } else if ("reply".equals(l.kind)) {
            Model.Reply reply = store.reply(l.id);
            Model.Thread t = store.thread(reply.tid);
            type = t != null && "circle".equals(t.kind) ? "moments" : "thread";
            id = reply.tid;
            title = reply.text;
        } else {
            return null;
        }
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("id", id);
        o.add("user", shapes.user(l.uid));
        o.addProperty("title", Shapes.snippet(title, 30));
        o.addProperty("likeNum", store.likeCount(l.kind, l.id));
        o.addProperty("timeInfo", Shapes.time(l.time));
        return o;
    }

    /** NotifyResponseBean {total, count, list:[{id, title, content, url, timeInfo}]}. */
    private JsonObject notices(Req r) {
        Model.User u = store.user(viewer(r));
        List<Model.Notice> all = Store.newestFirst(store.notices);
        if (u != null && r.page() == 1) {
            u.readNotify = store.currentSeq();
        }
        JsonArray list = new JsonArray();
        for (Model.Notice n : Shapes.slice(all, r.page(), r.size(20))) {
            JsonObject o = new JsonObject();
            o.addProperty("id", n.id);
            o.addProperty("title", n.title);
            o.addProperty("content", n.content);
            o.addProperty("url", n.url);
            o.addProperty("timeInfo", Shapes.time(n.time));
            list.add(o);
        }
        return Shapes.page(all.size(), list.size(), list);
    }
}
