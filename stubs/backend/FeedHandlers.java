package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the app's backend services (part of the backend stand-in server): channels, the card
 * feed, article lists, article detail, comments, likes and replies of the news part.
 */
final class FeedHandlers extends Area {

    /** Cards per page of the card feed. */
    static final int CARDS_PER_PAGE = 3;

    FeedHandlers(Store store, Shapes shapes, Assets assets) {
        super(store, shapes, assets);
    }

    @Override
    void register(Router router) {
        router.on("/app/v1/news/getRecommendCats.htm", this::channels);
        router.on("/app/v1/info/feeds.htm", this::cardFeed);
        router.on("/app/v2/news/getNewsByCid.htm", this::articles);
        router.on("/app/v2/news/syncInfo.htm", this::sync);
        router.on("/app/v2/news/getNewsDetailsById.htm", this::detail);
        router.on("/app/v2/info/comments.htm", this::comments);
        router.on("/app/v2/info/like.htm", this::like);
        router.on("/app/v2/info/reply.htm", this::reply);
    }

    /** FeedChannelBean {cats:[{id, name}]}. */
    private JsonObject channels(Req r) {
        JsonArray cats = new JsonArray();
        for (Model.Channel c : store.channels) {
            cats.add(shapes.channel(c));
        }
        JsonObject o = new JsonObject();
        o.add("cats", cats);
        return o;
    }

    private String channelName(long cid) {
        for (Model.Channel c : store.channels) {
            if (c.id == cid) {
                return c.name;
            }
        }
        return "";
    }

    /**
     * FeedDatasBean {cid, cat, count, feeds:[{lastts, name, style, tpl, data:[FeedInfoBean]}]}.
     * Cards go newest first. "init" (or "down" from ts 0) gives the first page; "down" from ts the
     * cards newer than ts; "up" the page after the card whose tpl the app sends back.
     */
    private JsonObject cardFeed(Req r) {
        long cid = r.longParam("cid", 1);
        String pull = r.param("pull", "init");
        long ts = r.longParam("ts", 0);
        int tpl = r.intParam("tpl", 0);
        List<Model.Card> all = new ArrayList<>(store.cards);
        Collections.sort(all, new Comparator<Model.Card>() {
            @Override
            public int compare(Model.Card a, Model.Card b) {
                int byTime = Long.compare(b.time, a.time);
                return byTime != 0 ? byTime : Integer.compare(b.tpl, a.tpl);
            }
        });
        List<Model.Card> picked = new ArrayList<>();
        if ("up".equals(pull)) {
            int at = -1;
            for (int i = 0; i < all.size(); i++) {
                if (all.get(i).tpl == tpl) {
                    at = i;
                }
            }
            if (at >= 0) {
                picked.addAll(all.subList(at + 1, Math.min(all.size(), at + 1 + CARDS_PER_PAGE)));
            }
        } else if ("down".equals(pull) && ts > 0) {
            for (Model.Card c : all) {
                if (c.time > ts && picked.size() < CARDS_PER_PAGE) {
                    picked.add(c);
                }
            }
        } else {
            picked.addAll(all.subList(0, Math.min(all.size(), CARDS_PER_PAGE)));
        }
        JsonArray feeds = new JsonArray();
        int items = 0;
        for (Model.Card c : picked) {
            JsonArray data = new JsonArray();
            boolean first = true;
            for (long aid : c.aids) {
                Model.Article a = store.article(aid);
                if (a == null) {
                    continue;
                }
                int type = first && c.bigFirst && !a.images.isEmpty() ? 1 : 2;
                data.add(shapes.feedInfo(a, type));
                first = false;
                items++;
            }
            JsonObject card = new JsonObject();
            card.addProperty("lastts", c.time);
            card.addProperty("name", c.name);
            card.addProperty("style", c.style);
            card.addProperty("tpl", c.tpl);
            card.add("data", data);
            feeds.add(card);
        }
        JsonObject o = new JsonObject();
        o.addProperty("cid", cid);
        o.addProperty("cat", channelName(cid));
        o.addProperty("count", "up".equals(pull) ? 0 : items);
        o.add("feeds", feeds);
        return o;
    }

    /**
     * FeedsBean {cat, cid, total, count, article, banner, hot} for one channel, newest first:
     * "init"/"down" give what is newer than ts (the newest page when ts is 0), "up" what is older.
     */
    private JsonObject articles(Req r) {
        long cid = r.longParam("cid", 0);
        String pull = r.param("pull", "init");
        long ts = r.longParam("ts", 0);
        int size = r.size(20);
        List<Model.Article> all = new ArrayList<>();
        for (Model.Article a : store.articles) {
            if (a.cid == cid) {
                all.add(a);
            }
        }
        all = Store.newestFirst(all);
        List<Model.Article> picked = new ArrayList<>();
        if ("up".equals(pull)) {
            for (Model.Article a : all) {
                if (ts > 0 && a.time < ts && picked.size() < size) {
                    picked.add(a);
                }
            }
        } else {
            for (Model.Article a : all) {
                if ((ts <= 0 || a.time > ts) && picked.size() < size) {
                    picked.add(a);
                }
            }
        }
        JsonObject o = feedsBean(cid, all.size(), picked);
        o.addProperty("count", "up".equals(pull) ? 0 : picked.size());
        JsonArray banner = new JsonArray();
        JsonArray hot = new JsonArray();
        if (!"up".equals(pull)) {
            for (Model.Banner b : store.banners) {
                if (b.cid == cid) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", b.id);
                    item.addProperty("image", shapes.imageUrl(b.image, 720, 300));
                    item.addProperty("title", b.title);
                    banner.add(item);
                }
            }
            for (Model.Hot h : store.hot) {
                if (h.cid == cid) {
                    JsonObject item = new JsonObject();
                    item.addProperty("aid", h.aid);
                    item.addProperty("title", h.title);
                    item.addProperty("subtitle", h.subtitle);
                    item.addProperty("pic", shapes.imageUrl(h.pic == null ? "hot" + h.aid : h.pic, 200, 120));
                    hot.add(item);
                }
            }
        }
        o.add("banner", banner);
        o.add("hot", hot);
        return o;
    }

    private JsonObject feedsBean(long cid, int total, List<Model.Article> picked) {
        JsonArray list = new JsonArray();
        for (Model.Article a : picked) {
            list.add(shapes.articleItem(a));
        }
        JsonObject o = new JsonObject();
        o.addProperty("cid", cid);
        o.addProperty("cat", channelName(cid));
        o.addProperty("total", total);
        o.add("article", list);
        return o;
    }

    /** FeedsBean for the ids listed (a trailing comma is fine); unknown ids come back with noExist 1. */
    private JsonObject sync(Req r) {
        JsonArray list = new JsonArray();
        for (String id : r.param("ids", "").split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            long aid;
            try {
                aid = Long.parseLong(id.trim());
            } catch (NumberFormatException e) {
                throw ApiError.badRequest("bad id " + id);
            }
            Model.Article a = store.article(aid);
            list.add(a == null ? Shapes.missingArticle(aid) : shapes.articleItem(a));
        }
        JsonObject o = new JsonObject();
        o.addProperty("total", list.size());
        o.addProperty("count", list.size());
        o.add("article", list);
        return o;
    }

    /** FeedDetailBean; each read counts a view. An unknown id gives notExist 1. */
    private JsonObject detail(Req r) {
        long aid = r.longParam("aid", 0);
        Model.Article a = store.article(aid);
        if (a == null) {
            JsonObject o = new JsonObject();
            o.addProperty("id", aid);
            o.addProperty("notExist", 1);
            return o;
        }
        a.view++;
        return shapes.articleDetail(a, viewer(r));
    }

    /** FeedCommentsResponseBean {total, list, hot}: newest first; hot (most liked) on page 1 only. */
    private JsonObject comments(Req r) {
        long aid = r.longParam("aid", 0);
        String viewer = viewer(r);
        List<Model.Comment> all = store.commentsOf(aid);
        JsonArray list = new JsonArray();
        for (Model.Comment c : Shapes.slice(all, r.page(), r.size(20))) {
            list.add(shapes.comment(c, viewer));
        }
        JsonArray hot = new JsonArray();
        if (r.page() == 1) {
            List<Model.Comment> liked = new ArrayList<>();
            for (Model.Comment c : all) {
                if (store.likeCount("comment", c.rid) > 0) {
                    liked.add(c);
                }
            }
            Collections.sort(liked, new Comparator<Model.Comment>() {
                @Override
                public int compare(Model.Comment a, Model.Comment b) {
                    return Integer.compare(store.likeCount("comment", b.rid), store.likeCount("comment", a.rid));
                }
            });
            for (Model.Comment c : liked.subList(0, Math.min(3, liked.size()))) {
                hot.add(shapes.comment(c, viewer));
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("total", all.size());
        o.addProperty("count", list.size());
        o.add("list", list);
        o.add("hot", hot);
        return o;
    }

    /** LikeResponseBean: likes a comment (rid) or else an article (aid), once per user. */
    private JsonObject like(Req r) {
        Model.User u = auth(r);
        long rid = r.longParam("rid", 0);
        long aid = r.longParam("aid", 0);
        String kind;
        long id;
        if (rid > 0) {
            if (store.comment(rid) == null) {
                throw new ApiError(ApiError.NOT_FOUND, "评论不存在");
            }
            kind = "comment";
            id = rid;
        } else if (aid > 0) {
            if (store.article(aid) == null) {
                throw new ApiError(ApiError.NOT_FOUND, "文章不存在");
            }
            kind = "article";
            id = aid;
        } else {
            throw ApiError.badRequest("like needs aid or rid");
        }
        if (!store.like(kind, id, u.uid)) {
            throw new ApiError(ApiError.ALREADY_LIKED, "已经赞过了");
        }
        JsonObject o = new JsonObject();
        o.addProperty("liked", 1);
        o.addProperty("likeNum", store.likeCount(kind, id));
        return o;
    }

    /** CommentBean of the new comment: on an article (aid), answering a comment when rid is given. */
    private JsonObject reply(Req r) {
        Model.User u = auth(r);
        String msg = required(r, "msg").trim();
        if (msg.isEmpty() || msg.length() > 400) {
            throw new ApiError(ApiError.BAD_REQUEST, "评论需为1到400个字");
        }
        long rid = r.longParam("rid", 0);
        long aid = r.longParam("aid", 0);
        Model.Comment quoted = rid > 0 ? store.comment(rid) : null;
        if (rid > 0 && quoted == null) {
            throw new ApiError(ApiError.NOT_FOUND, "评论不存在");
        }
        if (aid <= 0 && quoted != null) {
            aid = quoted.aid;
        }
        if (store.article(aid) == null) {
            throw new ApiError(ApiError.NOT_FOUND, "文章不存在");
        }
        Model.Comment c = store.addComment(aid, u.uid, msg, quoted == null ? 0 : quoted.rid);
        return shapes.comment(c, u.uid);
    }
}
