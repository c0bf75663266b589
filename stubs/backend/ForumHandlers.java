package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the app's backend services (part of the backend stand-in server): circle groups and
 * posts, forum boards and threads, replies, likes, deleting and posting with images.
 *
 * Two readers each for threads.htm and replies.htm are told apart by a parameter only one of them
 * sends: threads.htm with {@code type} is the forum thread list (ThreadListResponseBean), without it
 * the circle list (CircleListBean); replies.htm with {@code only_owner} is the forum reply list
 * (ThreadReplyListBean, with hot replies and the owner filter), without it the circle reply list
 * (CircleReplyListBean). Reply rows carry the fields of both row beans either way. threadInfo.htm
 * gets the same parameters from both readers and always answers with both shapes in one object.
 */
final class ForumHandlers extends Area {

    ForumHandlers(Store store, Shapes shapes, Assets assets) {
        super(store, shapes, assets);
    }

    @Override
    void register(Router router) {
        router.on("/app/v1/forum/groups.htm", this::groups);
        router.on("/app/v1/forum/groupInfo.htm", this::groupInfo);
        router.on("/app/v1/forum/threads.htm", this::threads);
        router.on("/app/v1/forum/hotThread.htm", this::hotThreads);
        router.on("/app/v1/forum/threadInfo.htm", this::threadInfo);
        router.on("/app/v1/forum/replies.htm", this::replies);
        router.on("/app/v1/forum/reply.htm", this::reply);
        router.on("/app/v1/forum/like.htm", this::like);
        router.on("/app/v1/forum/dt.htm", this::delete);
        router.on("/app/v1/forum/post.htm", this::post);
        router.on("/app/v1/forum/newImages.htm", this::newImages);
        router.on("/app/v1/forum/myThreads.htm", this::myThreads);
    }

    /** CircleGroupResponseBean {groups:[{gid, name, icon, desc}]}: the circle groups. */
    private JsonObject groups(Req r) {
        JsonArray list = new JsonArray();
        for (Model.Group g : store.groups) {
            if ("circle".equals(g.kind)) {
                list.add(shapes.group(g));
            }
        }
        JsonObject o = new JsonObject();
        o.add("groups", list);
        return o;
    }

    /** ThreadGroupInfoBean {tabs:[{type, name}], group}: tab 0 all, 1 essence, 2 hot. */
    private JsonObject groupInfo(Req r) {
        Model.Group g = store.group(r.intParam("gid", 0));
        if (g == null) {
            throw new ApiError(ApiError.NOT_FOUND, "版块不存在");
        }
        JsonArray tabs = new JsonArray();
        String[] names = {"全部", "精华", "热门"};
        for (int i = 0; i < names.length; i++) {
            JsonObject tab = new JsonObject();
            tab.addProperty("type", i);
            tab.addProperty("name", names[i]);
            tabs.add(tab);
        }
        JsonObject o = new JsonObject();
        o.add("tabs", tabs);
        o.add("group", shapes.group(g));
        return o;
    }

    private List<Model.Thread> threadsOf(String kind, int gid) {
        List<Model.Thread> list = new ArrayList<>();
        for (Model.Thread t : store.threads) {
            if (kind.equals(t.kind) && (gid <= 0 || t.gid == gid)) {
                list.add(t);
            }
        }
        return Store.newestFirst(list);
    }

    private JsonObject threads(Req r) {
        int gid = r.intParam("gid", 0);
        if (r.param("type") != null) {
            int type = r.intParam("type", 0);
            List<Model.Thread> all = new ArrayList<>();
            for (Model.Thread t : threadsOf("forum", gid)) {
                if (type == 0 || (type == 1 && t.essence == 1) || (type == 2 && t.hot == 1)) {
                    all.add(t);
                }
            }
            Model.Group g = store.group(gid);
            return threadList(all, r, g == null ? "" : g.name);
        }
        List<Model.Thread> all = threadsOf("circle", gid);
        String viewer = viewer(r);
        JsonArray list = new JsonArray();
        for (Model.Thread t : Shapes.slice(all, r.page(), r.size(20))) {
            list.add(shapes.circleItem(t, viewer));
        }
        return Shapes.page(all.size(), list.size(), list);
    }

    /** ThreadListResponseBean {list:[ThreadItemBean], total, count, name}. */
    private JsonObject threadList(List<Model.Thread> all, Req r, String name) {
        JsonArray list = new JsonArray();
        for (Model.Thread t : Shapes.slice(all, r.page(), r.size(20))) {
            list.add(shapes.threadItem(t));
        }
        JsonObject o = Shapes.page(all.size(), list.size(), list);
        o.addProperty("name", name);
        return o;
    }

    /** Forum threads marked hot, or else the ones with most replies. */
    private JsonObject hotThreads(Req r) {
        List<Model.Thread> all = new ArrayList<>();
        for (Model.Thread t : threadsOf("forum", 0)) {
            if (t.hot == 1) {
                all.add(t);
            }
        }
        if (all.isEmpty()) {
            all = threadsOf("forum", 0);
            Collections.sort(all, new Comparator<Model.Thread>() {
                @Override
                public int compare(Model.Thread a, Model.Thread b) {
                    return Integer.compare(store.repliesOf(b.tid).size(), store.repliesOf(a.tid).size());
                }
            });
        }
        return threadList(all, r, "热门");
    }

    /** Both thread header shapes in one object (see the class comment); each read counts a view. */
    private JsonObject threadInfo(Req r) {
        long tid = r.longParam("tid", 0);
        Model.Thread t = store.thread(tid);
        if (t == null) {
            JsonObject o = new JsonObject();
            JsonObject summary = new JsonObject();
            summary.addProperty("tid", tid);
            o.add("summary", summary);
            o.addProperty("notExist", 1);
            return o;
        }
        t.views++;
        return shapes.threadInfo(t, viewer(r));
    }

    private JsonObject replies(Req r) {
        long tid = r.longParam("tid", 0);
        String viewer = viewer(r);
        Model.Thread t = store.thread(tid);
        List<Model.Reply> all = new ArrayList<>(store.repliesOf(tid));
        boolean forum = r.param("only_owner") != null;
        if (forum && r.intParam("only_owner", 0) == 1 && t != null) {
            List<Model.Reply> own = new ArrayList<>();
            for (Model.Reply reply : all) {
                if (reply.uid.equals(t.uid)) {
                    own.add(reply);
                }
            }
            all = own;
        }
        JsonArray list = new JsonArray();
        for (Model.Reply reply : Shapes.slice(all, r.page(), r.size(20))) {
            list.add(shapes.reply(reply, viewer));
        }
        JsonObject o = Shapes.page(all.size(), list.size(), list);
        o.addProperty("tid", tid);
        if (forum) {
            JsonArray hot = new JsonArray();
            if (r.page() == 1) {
                List<Model.Reply> liked = new ArrayList<>();
                for (Model.Reply reply : all) {
                    if (store.likeCount("reply", reply.rid) > 0) {
                        liked.add(reply);
                    }
                }
                Collections.sort(liked, new Comparator<Model.Reply>() {
                    @Override
                    public int compare(Model.Reply a, Model.Reply b) {
                        return Integer.compare(store.likeCount("reply", b.rid), store.likeCount("reply", a.rid));
                    }
                });
                for (Model.Reply reply : liked.subList(0, Math.min(3, liked.size()))) {
                    hot.add(shapes.reply(reply, viewer));
                }
            }
            o.add("hot", hot);
        }
        return o;
    }

    /** CircleCommentBean of the new reply: under a thread (tid), answering a reply when rid is given. */
    private JsonObject reply(Req r) {
        Model.User u = auth(r);
        String msg = required(r, "msg").trim();
        if (msg.isEmpty() || msg.length() > 400) {
            throw new ApiError(ApiError.BAD_REQUEST, "回复需为1到400个字");
        }
        long rid = r.longParam("rid", 0);
        long tid = r.longParam("tid", 0);
        Model.Reply quoted = rid > 0 ? store.reply(rid) : null;
        if (rid > 0 && quoted == null) {
            throw new ApiError(ApiError.NOT_FOUND, "回复不存在");
        }
        if (tid <= 0 && quoted != null) {
            tid = quoted.tid;
        }
        existingThread(tid);
        Model.Reply reply = store.addReply(tid, u.uid, msg, quoted == null ? 0 : quoted.rid);
        return shapes.reply(reply, u.uid);
    }

    /** ThreadLikeResponseBean {count, text}: likes a reply (rid) or else a thread (tid), once per user. */
    private JsonObject like(Req r) {
        Model.User u = auth(r);
        long rid = r.longParam("rid", 0);
        long tid = r.longParam("tid", 0);
        String kind;
        long id;
        if (rid > 0) {
            if (store.reply(rid) == null) {
                throw new ApiError(ApiError.NOT_FOUND, "回复不存在");
            }
            kind = "reply";
            id = rid;
        } else if (tid > 0) {
            existingThread(tid);
            kind = "thread";
            id = tid;
        } else {
            throw ApiError.badRequest("like needs tid or rid");
        }
        if (!store.like(kind, id, u.uid)) {
            throw new ApiError(ApiError.ALREADY_LIKED, "已经赞过了");
        }
        JsonObject o = new JsonObject();
        o.addProperty("count", store.likeCount(kind, id));
        o.addProperty("text", shapes.likeInfo(kind, id));
        return o;
    }

    /** CircleDelResultBean {del}: the owner deletes a post with its replies. */
    private JsonObject delete(Req r) {
        Model.User u = auth(r);
        Model.Thread t = ownThread(r.longParam("tid", 0), u, "只能删除自己的帖子");
        store.deleteThread(t);
        JsonObject o = new JsonObject();
        o.addProperty("del", 1);
        return o;
    }

    /**
     * A new post (or, with tid in the query, an edit of one's own): text in content, optional gid
     * and title, images as multipart files image_0..image_N. Answers the post as a CircleItemBean,
     * whose tid is what PostResponseBean reads.
     */
    private JsonObject post(Req r) {
        Model.User u = auth(r);
        String content = r.param("content", "").trim();
        String title = r.param("title", "");
        List<String> images = saveImages(r);
        long tid = r.longParam("tid", 0);
        if (content.isEmpty() && images.isEmpty() && title.isEmpty()) {
            throw new ApiError(ApiError.BAD_REQUEST, "内容不能为空");
        }
        Model.Thread t;
        if (tid > 0) {
            t = ownThread(tid, u, "只能编辑自己的帖子");
            t.content = content;
            if (!title.isEmpty()) {
                t.title = title;
            }
            if (!images.isEmpty()) {
                t.images = images;
            }
        } else {
            Model.Group g = store.group(r.intParam("gid", 0));
            if (g == null) {
                for (Model.Group candidate : store.groups) {
                    if ("circle".equals(candidate.kind)) {
                        g = candidate;
                        break;
                    }
                }
            }
            if (g == null) {
                throw new ApiError(ApiError.NOT_FOUND, "没有可发帖的圈子");
            }
            t = store.addThread(u.uid, g.gid, g.kind == null ? "circle" : g.kind, title, content, images);
        }
        return shapes.circleItem(t, u.uid);
    }

    /** Adds the uploaded images (image_N files) to a post of one's own: {tid, images}. */
    private JsonObject newImages(Req r) {
        Model.User u = auth(r);
        Model.Thread t = ownThread(r.longParam("tid", 0), u, "只能编辑自己的帖子");
        List<String> images = saveImages(r);
        List<String> all = new ArrayList<>(t.images);
        all.addAll(images);
        t.images = all;
        JsonObject o = new JsonObject();
        o.addProperty("tid", t.tid);
        o.add("images", shapes.combinedList(images));
        return o;
    }

    /** The thread with this tid; refused when there is none. */
    private Model.Thread existingThread(long tid) {
        Model.Thread t = store.thread(tid);
        if (t == null) {
            throw new ApiError(ApiError.NOT_FOUND, "帖子不存在");
        }
        return t;
    }

    /** The user's own thread with this tid; refused with the given text when it is someone else's. */
    private Model.Thread ownThread(long tid, Model.User u, String refusal) {
        Model.Thread t = existingThread(tid);
        if (!t.uid.equals(u.uid)) {
            throw new ApiError(ApiError.FORBIDDEN, refusal);
        }
        return t;
    }

    /** Keeps the uploaded files in image_N order and returns their names. */
    private List<String> saveImages(Req r) {
        Map<Integer, String> ordered = new TreeMap<>();
        for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
            String field = f.getKey();
            int index = field.matches("image_\\d{1,4}") ? Integer.parseInt(field.substring(6)) : 10000 + ordered.size();
            String fileName = r.fileNames.get(field);
            String ext = fileName != null && fileName.toLowerCase().endsWith(".png") ? ".png" : ".jpg";
            ordered.put(index, assets.addUpload("up" + store.nextId() + ext, f.getValue()));
        }
        return new ArrayList<>(ordered.values());
    }

    /** MyPostResponseBean {total, count, list:[ThreadItemBean]}: the user's own threads and posts. */
    private JsonObject myThreads(Req r) {
        Model.User u = auth(r);
        List<Model.Thread> all = new ArrayList<>();
        for (Model.Thread t : store.threads) {
            if (t.uid.equals(u.uid)) {
                all.add(t);
            }
        }
        all = Store.newestFirst(all);
        return threadList(all, r, "");
    }
}
