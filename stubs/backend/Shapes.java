package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Stand-in for the app's backend services (part of the backend stand-in server): the JSON objects
 * the app's beans read. Keys are the beans' field names. Times go out as numeric strings of Unix
 * seconds, which Gson reads into both the String and the long timeInfo fields of the beans.
 */
final class Shapes {

    static final int IMG_W = 640;
    static final int IMG_H = 400;
    static final int THUMB_W = 240;
    static final int THUMB_H = 150;
    static final int ICON = 96;

    private final Store store;
    private final Assets assets;
    final String baseUrl;

    Shapes(Store store, Assets assets, String baseUrl) {
        this.store = store;
        this.assets = assets;
        this.baseUrl = baseUrl;
    }

    // ---- common pieces ----

    /** ImageBean {url, w, h}. */
    JsonObject image(String name, int w, int h) {
        int[] real = assets.uploadSize(name);
        if (real != null) {
            w = real[0];
            h = real[1];
        }
        JsonObject o = new JsonObject();
        o.addProperty("url", assets.imageUrl(name, w, h));
        o.addProperty("w", w);
        o.addProperty("h", h);
        return o;
    }

    String imageUrl(String name, int w, int h) {
        return image(name, w, h).get("url").getAsString();
    }

    /** CombinedImageBean {original, thumb}. */
    JsonObject combined(String name) {
        JsonObject o = new JsonObject();
        o.add("original", image(name, IMG_W, IMG_H));
        o.add("thumb", image(name, THUMB_W, THUMB_H));
        return o;
    }

    JsonArray combinedList(List<String> names) {
        JsonArray a = new JsonArray();
        for (String n : names) {
            a.add(combined(n));
        }
        return a;
    }

    /** UserBean {uid, nickname, portrait}. */
    JsonObject user(String uid) {
        Model.User u = store.user(uid);
        JsonObject o = new JsonObject();
        o.addProperty("uid", uid);
        o.addProperty("nickname", u == null ? "已注销用户" : u.nickname);
        o.addProperty("portrait", imageUrl(u == null || u.portrait == null ? "user" : u.portrait, ICON, ICON));
        return o;
    }

    static String time(long seconds) {
        return String.valueOf(seconds);
    }

    static JsonArray strings(List<String> list) {
        JsonArray a = new JsonArray();
        for (String s : list) {
            a.add(s);
        }
        return a;
    }

    static String snippet(String text, int max) {
        if (text == null) {
            return "";
        }
        String plain = text.replaceAll("<[^>]*>", "");
        return plain.length() <= max ? plain : plain.substring(0, max) + "…";
    }

    static JsonObject page(int total, int count, JsonArray list) {
        JsonObject o = new JsonObject();
        o.addProperty("total", total);
        o.addProperty("count", count);
        o.add("list", list);
        return o;
    }

    static <T> List<T> slice(List<T> all, int page, int size) {
        int from = Math.min(all.size(), (page - 1) * size);
        int to = Math.min(all.size(), from + size);
        return all.subList(from, to);
    }

    // ---- feed ----

    /** FeedChannelItemBean {id, name}. */
    JsonObject channel(Model.Channel c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("name", c.name);
        return o;
    }

    /** FeedItemBean: an article row (type 1 with images, 2 text only). */
    JsonObject articleItem(Model.Article a) {
        JsonObject o = new JsonObject();
        o.addProperty("aid", a.aid);
        o.addProperty("cid", a.cid);
        o.addProperty("title", a.title);
        o.addProperty("subInfo", subInfo(a));
        o.addProperty("timeInfo", time(a.time));
        o.addProperty("type", a.images.isEmpty() ? 2 : 1);
        o.addProperty("noExist", 0);
        o.addProperty("comments", store.commentsOf(a.aid).size());
        o.add("tags", strings(a.tags));
        JsonArray imgs = new JsonArray();
        JsonArray urls = new JsonArray();
        for (String name : a.images) {
            JsonObject img = image(name, THUMB_W, THUMB_H);
            imgs.add(img);
            urls.add(img.get("url").getAsString());
        }
        o.add("imgs", imgs);
        o.add("imgUrls", urls);
        if (a.tagIcon != null) {
            o.add("tagIcon", image(a.tagIcon, 48, 24));
        }
        return o;
    }

    /** A FeedItemBean for an id the server does not know. */
    static JsonObject missingArticle(long aid) {
        JsonObject o = new JsonObject();
        o.addProperty("aid", aid);
        o.addProperty("noExist", 1);
        return o;
    }

    String subInfo(Model.Article a) {
        int n = store.commentsOf(a.aid).size();
        String base = a.subInfo == null ? (a.cat == null ? "" : a.cat) : a.subInfo;
        return n == 0 ? base : base + " · " + n + "评论";
    }

    /** FeedInfoBean: an article inside a card of the card feed. */
    JsonObject feedInfo(Model.Article a, int type) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("aid", a.aid);
        o.addProperty("title", a.title);
        o.addProperty("subInfo", subInfo(a));
        o.addProperty("comments", store.commentsOf(a.aid).size());
        o.addProperty("timeInfo", time(a.time));
        o.add("tags", strings(a.tags));
        if (a.tagIcon != null) {
            o.add("tagIcon", image(a.tagIcon, 48, 24));
        }
        JsonArray imgs = new JsonArray();
        for (String name : a.images) {
            imgs.add(type == 1 ? image(name, IMG_W, IMG_H) : image(name, THUMB_W, THUMB_H));
        }
        o.add("imgs", imgs);
        return o;
    }

    /** FeedDetailBean. */
    JsonObject articleDetail(Model.Article a, String viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("id", a.aid);
        o.addProperty("title", a.title);
        o.addProperty("cat", a.cat);
        o.addProperty("timeInfo", time(a.time));
        o.addProperty("view", a.view);
        o.addProperty("comments", store.commentsOf(a.aid).size());
        o.addProperty("like", store.likeCount("article", a.aid));
        o.addProperty("liked", store.liked("article", a.aid, viewer) ? 1 : 0);
        o.addProperty("shareUrl", baseUrl + "/share/article/" + a.aid + ".html");
        o.addProperty("notExist", 0);
        o.addProperty("subInfo", subInfo(a));
        JsonArray contents = new JsonArray();
        for (Model.Content c : a.contents) {
            contents.add(content(c));
        }
        o.add("contents", contents);
        return o;
    }

    /** One content block {txt, image}: FeedDetailBean.contents and ThreadContentItemBean. */
    JsonObject content(Model.Content c) {
        JsonObject o = new JsonObject();
        if (c.txt != null) {
            o.addProperty("txt", c.txt);
        }
        if (c.image != null) {
            o.add("image", image(c.image, IMG_W, IMG_H));
        }
        return o;
    }

    /** CommentSingleBean / CircleCommentSingleBean / ReplySingleBean {rid, text, user}. */
    JsonObject single(long rid, String text, String uid) {
        JsonObject o = new JsonObject();
        o.addProperty("rid", rid);
        o.addProperty("text", text);
        o.add("user", user(uid));
        return o;
    }

    /** CommentBean: a comment on an article, with the comment it replies to as quote. */
    JsonObject comment(Model.Comment c, String viewer) {
        Model.Article a = store.article(c.aid);
        JsonObject o = new JsonObject();
        o.addProperty("rid", c.rid);
        o.addProperty("lid", c.lid);
        o.addProperty("aid", c.aid);
        o.addProperty("title", a == null ? "" : a.title);
        o.addProperty("liked", store.liked("comment", c.rid, viewer) ? 1 : 0);
        o.addProperty("likeNum", store.likeCount("comment", c.rid));
        o.addProperty("timeInfo", time(c.time));
        o.add("comment", single(c.rid, c.text, c.uid));
        Model.Comment q = c.quote > 0 ? store.comment(c.quote) : null;
        if (q != null) {
            o.add("quote", single(q.rid, q.text, q.uid));
        }
        return o;
    }

    // ---- forum ----

    /** CircleGroupItemBean and ThreadGroupBean {gid, name, icon, desc, info}. */
    JsonObject group(Model.Group g) {
        JsonObject o = new JsonObject();
        if (g == null) {
            return o;
        }
        o.addProperty("gid", g.gid);
        o.addProperty("name", g.name);
        o.addProperty("icon", imageUrl(g.icon == null ? "group" + g.gid : g.icon, ICON, ICON));
        o.addProperty("desc", g.desc);
        o.addProperty("info", g.info);
        return o;
    }

    /**
     * A reply under a thread, in the one shape both of its readers take: CircleCommentBean (rid,
     * timeInfo, likeNum, liked, posInfo, comment, quote) and ReplyBean (lid, rid, tid, title, ...).
     */
    JsonObject reply(Model.Reply r, String viewer) {
        Model.Thread t = store.thread(r.tid);
        JsonObject o = new JsonObject();
        o.addProperty("rid", r.rid);
        o.addProperty("lid", r.lid);
        o.addProperty("tid", r.tid);
        o.addProperty("title", t == null ? "" : threadTitle(t));
        o.addProperty("timeInfo", time(r.time));
        o.addProperty("likeNum", store.likeCount("reply", r.rid));
        o.addProperty("liked", store.liked("reply", r.rid, viewer) ? 1 : 0);
        o.addProperty("posInfo", r.lid + "楼");
        o.add("comment", single(r.rid, r.text, r.uid));
        Model.Reply q = r.quote > 0 ? store.reply(r.quote) : null;
        if (q != null) {
            o.add("quote", single(q.rid, q.text, q.uid));
        }
        return o;
    }

    static String threadTitle(Model.Thread t) {
        return t.title != null && !t.title.isEmpty() ? t.title : snippet(t.content, 30);
    }

    static String threadText(Model.Thread t) {
        if (t.content != null) {
            return t.content;
        }
        StringBuilder sb = new StringBuilder();
        for (Model.Content c : t.contents) {
            if (c.txt != null) {
                sb.append(snippet(c.txt, 1000)).append('\n');
            }
        }
        return sb.toString().trim();
    }

    static List<String> threadImages(Model.Thread t) {
        if (!t.images.isEmpty() || t.contents.isEmpty()) {
            return t.images;
        }
        List<String> list = new java.util.ArrayList<>();
        for (Model.Content c : t.contents) {
            if (c.image != null) {
                list.add(c.image);
            }
        }
        return list;
    }

    String likeInfo(String kind, long id) {
        List<Model.Like> likes = store.likesOf(kind, id);
        if (likes.isEmpty()) {
            return "";
        }
        Model.User u = store.user(likes.get(0).uid);
        String name = u == null ? "" : u.nickname;
        return likes.size() == 1 ? name + "赞过" : name + "等" + likes.size() + "人赞过";
    }

    /** CircleItemBean: a circle post with its images and replies. */
    JsonObject circleItem(Model.Thread t, String viewer) {
        JsonObject o = new JsonObject();
        List<Model.Reply> replies = store.repliesOf(t.tid);
        o.addProperty("tid", t.tid);
        o.add("user", user(t.uid));
        o.addProperty("content", threadText(t));
        o.addProperty("commentNum", replies.size());
        o.addProperty("liked", store.liked("thread", t.tid, viewer) ? 1 : 0);
        o.addProperty("likeNum", store.likeCount("thread", t.tid));
        JsonArray comments = new JsonArray();
        for (Model.Reply r : replies) {
            comments.add(reply(r, viewer));
        }
        o.add("comments", comments);
        o.addProperty("timeInfo", time(t.time));
        o.add("images", combinedList(threadImages(t)));
        return o;
    }

    /** ThreadItemBean: a row of a forum thread list or of "my threads". */
    JsonObject threadItem(Model.Thread t) {
        int replies = store.repliesOf(t.tid).size();
        JsonObject o = new JsonObject();
        o.addProperty("tid", t.tid);
        o.addProperty("title", threadTitle(t));
        o.addProperty("essence", t.essence);
        o.addProperty("hot", t.hot);
        o.addProperty("info", snippet(threadText(t), 60));
        o.addProperty("likeInfo", likeInfo("thread", t.tid));
        o.addProperty("likeNum", store.likeCount("thread", t.tid));
        o.add("user", user(t.uid));
        o.addProperty("timeInfo", time(t.time));
        o.addProperty("commentInfo", replies + "条回复");
        o.addProperty("commentNum", replies);
        o.add("group", group(store.group(t.gid)));
        return o;
    }

    /**
     * threadInfo.htm: both readers send the same parameters, so one object serves both:
     * CircleThreadInfoBean (summary, user, content, group, notExist, images) and ThreadDetailBean
     * (summary with title/group/user, contents).
     */
    JsonObject threadInfo(Model.Thread t, String viewer) {
        JsonObject o = new JsonObject();
        JsonObject summary = new JsonObject();
        summary.addProperty("tid", t.tid);
        summary.addProperty("title", threadTitle(t));
        summary.addProperty("commentNum", store.repliesOf(t.tid).size());
        summary.addProperty("viewNum", t.views);
        summary.addProperty("likeNum", store.likeCount("thread", t.tid));
        summary.addProperty("liked", store.liked("thread", t.tid, viewer) ? 1 : 0);
        summary.addProperty("timeInfo", time(t.time));
        summary.add("group", group(store.group(t.gid)));
        summary.add("user", user(t.uid));
        o.add("summary", summary);
        o.add("user", user(t.uid));
        o.addProperty("content", threadText(t));
        o.add("group", group(store.group(t.gid)));
        o.addProperty("notExist", 0);
        o.add("images", combinedList(threadImages(t)));
        JsonArray contents = new JsonArray();
        if (!t.contents.isEmpty()) {
            for (Model.Content c : t.contents) {
                contents.add(content(c));
            }
        } else {
            Model.Content text = new Model.Content();
            text.txt = t.content;
            contents.add(content(text));
            for (String name : t.images) {
                Model.Content pic = new Model.Content();
                pic.image = name;
                contents.add(content(pic));
            }
        }
        o.add("contents", contents);
        return o;
    }
}
