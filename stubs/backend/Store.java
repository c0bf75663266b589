package backend;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend services (part of the backend stand-in server): the in-memory
 * state, seeded from seed.json at start. Every request runs under the store's lock (see Router), so
 * nothing here is synchronized on its own.
 */
final class Store {

    final long startTime = System.currentTimeMillis() / 1000;
    final List<Model.User> users = new ArrayList<>();
    final List<Model.Channel> channels = new ArrayList<>();
    final List<Model.Article> articles = new ArrayList<>();
    final List<Model.Card> cards = new ArrayList<>();
    final List<Model.Banner> banners = new ArrayList<>();
    final List<Model.Hot> hot = new ArrayList<>();
    final List<Model.Comment> comments = new ArrayList<>();
    final List<Model.Group> groups = new ArrayList<>();
    final List<Model.Thread> threads = new ArrayList<>();
    final List<Model.Reply> replies = new ArrayList<>();
    final List<Model.Like> likes = new ArrayList<>();
    final List<Model.Notice> notices = new ArrayList<>();
    final Map<String, Model.Session> sessions = new HashMap<>();
    final Map<String, Integer> devices = new HashMap<>();
    Model.Upgrade upgrade;
    Model.Patch patch;

    private final SecureRandom random = new SecureRandom();
    private long nextId = 1;
    private long nextUid = 1;
    private long seq = 0;

    /** Loads the seed from a file; without a file the one next to this class (the class path) is used. */
    static Store load(Path seedFile) throws IOException {
        Reader reader;
        if (seedFile != null) {
            reader = Files.newBufferedReader(seedFile, StandardCharsets.UTF_8);
        } else if (Files.exists(java.nio.file.Paths.get("stubs/backend/seed.json"))) {
            reader = Files.newBufferedReader(java.nio.file.Paths.get("stubs/backend/seed.json"), StandardCharsets.UTF_8);
        } else if (Store.class.getResource("seed.json") != null) {
            reader = new InputStreamReader(Store.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8);
        } else {
            throw new IOException("seed.json not found (run from the project directory or pass its path)");
        }
        try {
            Store store = new Store();
            store.seed(new Gson().fromJson(reader, Model.Seed.class));
            return store;
        } finally {
            reader.close();
        }
    }

    private void seed(Model.Seed s) {
        users.addAll(s.users);
        channels.addAll(s.channels);
        articles.addAll(s.articles);
        cards.addAll(s.cards);
        banners.addAll(s.banners);
        hot.addAll(s.hot);
        comments.addAll(s.comments);
        groups.addAll(s.groups);
        threads.addAll(s.threads);
        replies.addAll(s.replies);
        likes.addAll(s.likes);
        notices.addAll(s.notices);
        upgrade = s.upgrade;
        patch = s.patch;

        for (Model.Article a : articles) {
            a.time = startTime - a.ago;
            nextId = Math.max(nextId, a.aid + 1);
        }
        for (Model.Card c : cards) {
            c.time = startTime - c.ago;
        }
        for (Model.Thread t : threads) {
            t.time = startTime - t.ago;
            nextId = Math.max(nextId, t.tid + 1);
        }
        for (Model.User u : users) {
            if (u.token == null) {
                u.token = "";
            }
            try {
                nextUid = Math.max(nextUid, Long.parseLong(u.uid) + 1);
            } catch (NumberFormatException ignored) {
                // a non-numeric seeded uid takes no part in numbering
            }
        }
        // Events are numbered in time order, so everything seeded is unread at start.
        List<Object[]> events = new ArrayList<>();
        for (Model.Comment c : comments) {
            c.time = startTime - c.ago;
            nextId = Math.max(nextId, c.rid + 1);
            events.add(new Object[]{c.time, c});
        }
        for (Model.Reply r : replies) {
            r.time = startTime - r.ago;
            nextId = Math.max(nextId, r.rid + 1);
            events.add(new Object[]{r.time, r});
        }
        for (Model.Like l : likes) {
            l.time = startTime - l.ago;
            events.add(new Object[]{l.time, l});
        }
        for (Model.Notice n : notices) {
            n.time = startTime - n.ago;
            events.add(new Object[]{n.time, n});
        }
        for (Model.Thread t : threads) {
            events.add(new Object[]{t.time, t});
        }
        Collections.sort(events, new Comparator<Object[]>() {
            @Override
            public int compare(Object[] a, Object[] b) {
                return Long.compare((Long) a[0], (Long) b[0]);
            }
        });
        for (Object[] e : events) {
            Object o = e[1];
            long n = ++seq;
            if (o instanceof Model.Comment) {
                ((Model.Comment) o).seq = n;
            } else if (o instanceof Model.Reply) {
                ((Model.Reply) o).seq = n;
            } else if (o instanceof Model.Like) {
                ((Model.Like) o).seq = n;
            } else if (o instanceof Model.Notice) {
                ((Model.Notice) o).seq = n;
            } else {
                ((Model.Thread) o).seq = n;
            }
        }
        renumberFloors();
    }

    private void renumberFloors() {
        Map<Long, Integer> floors = new HashMap<>();
        for (Model.Comment c : byTime(comments)) {
            Integer f = floors.get(c.aid);
            c.lid = f == null ? 1 : f + 1;
            floors.put(c.aid, c.lid);
        }
        floors.clear();
        for (Model.Reply r : byTime(replies)) {
            Integer f = floors.get(r.tid);
            r.lid = f == null ? 1 : f + 1;
            floors.put(r.tid, r.lid);
        }
    }

    private static <T> List<T> byTime(List<T> list) {
        List<T> copy = new ArrayList<>(list);
        Collections.sort(copy, new Comparator<T>() {
            @Override
            public int compare(T a, T b) {
                return Long.compare(timeOf(a), timeOf(b));
            }
        });
        return copy;
    }

    static long timeOf(Object o) {
        if (o instanceof Model.Comment) {
            return ((Model.Comment) o).time;
        } else if (o instanceof Model.Reply) {
            return ((Model.Reply) o).time;
        } else if (o instanceof Model.Like) {
            return ((Model.Like) o).time;
        } else if (o instanceof Model.Thread) {
            return ((Model.Thread) o).time;
        } else if (o instanceof Model.Article) {
            return ((Model.Article) o).time;
        } else if (o instanceof Model.Notice) {
            return ((Model.Notice) o).time;
        }
        return 0;
    }

    long now() {
        return System.currentTimeMillis() / 1000;
    }

    long nextSeq() {
        return ++seq;
    }

    long currentSeq() {
        return seq;
    }

    long nextId() {
        return nextId++;
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    // ---- users and sessions ----

    Model.User user(String uid) {
        for (Model.User u : users) {
            if (u.uid.equals(uid)) {
                return u;
            }
        }
        return null;
    }

    Model.User userByUnionid(String unionid) {
        for (Model.User u : users) {
            if (unionid.equals(u.unionid)) {
                return u;
            }
        }
        return null;
    }

    Model.User createUser(String unionid, String openid) {
        Model.User u = new Model.User();
        u.uid = String.valueOf(nextUid++);
        u.unionid = unionid;
        u.openid = openid;
        u.nickname = "用户" + u.uid;
        u.portrait = "user" + u.uid;
        u.token = "";
        // a new user starts with everything up to now read
        u.readReply = u.readMoments = u.readLike = u.readNotify = seq;
        users.add(u);
        return u;
    }

    String issueToken(Model.User u) {
        u.token = randomHex(16);
        return u.token;
    }

    Model.Session newSession() {
        Model.Session s = new Model.Session();
        s.sid = randomHex(8);
        s.ekey = randomHex(8);
        s.time = now();
        sessions.put(s.sid, s);
        return s;
    }

    int deviceId(String di) {
        String key = di == null ? "" : di;
        Integer id = devices.get(key);
        if (id == null) {
            id = 100000 + devices.size() + 1;
            devices.put(key, id);
        }
        return id;
    }

    // ---- feed ----

    Model.Article article(long aid) {
        for (Model.Article a : articles) {
            if (a.aid == aid) {
                return a;
            }
        }
        return null;
    }

    Model.Comment comment(long rid) {
        for (Model.Comment c : comments) {
            if (c.rid == rid) {
                return c;
            }
        }
        return null;
    }

    List<Model.Comment> commentsOf(long aid) {
        List<Model.Comment> list = new ArrayList<>();
        for (Model.Comment c : comments) {
            if (c.aid == aid) {
                list.add(c);
            }
        }
        return newestFirst(list);
    }

    Model.Comment addComment(long aid, String uid, String text, long quote) {
        Model.Comment c = new Model.Comment();
        c.rid = nextId();
        c.aid = aid;
        c.uid = uid;
        c.text = text;
        c.quote = quote;
        c.time = now();
        c.seq = nextSeq();
        int floor = 0;
        for (Model.Comment o : comments) {
            if (o.aid == aid) {
                floor = Math.max(floor, o.lid);
            }
        }
        c.lid = floor + 1;
        comments.add(c);
        return c;
    }

    // ---- forum ----

    Model.Group group(int gid) {
        for (Model.Group g : groups) {
            if (g.gid == gid) {
                return g;
            }
        }
        return null;
    }

    Model.Thread thread(long tid) {
        for (Model.Thread t : threads) {
            if (t.tid == tid) {
                return t;
            }
        }
        return null;
    }

    Model.Reply reply(long rid) {
        for (Model.Reply r : replies) {
            if (r.rid == rid) {
                return r;
            }
        }
        return null;
    }

    List<Model.Reply> repliesOf(long tid) {
        List<Model.Reply> list = new ArrayList<>();
        for (Model.Reply r : replies) {
            if (r.tid == tid) {
                list.add(r);
            }
        }
        return byTime(list);
    }

    Model.Thread addThread(String uid, int gid, String kind, String title, String content, List<String> images) {
        Model.Thread t = new Model.Thread();
        t.tid = nextId();
        t.uid = uid;
        t.gid = gid;
        t.kind = kind;
        t.title = title;
        t.content = content;
        t.images = images;
        t.time = now();
        t.seq = nextSeq();
        threads.add(t);
        return t;
    }

    /** Deletes a thread with its replies and the likes on both. */
    void deleteThread(Model.Thread t) {
        threads.remove(t);
        List<Long> rids = new ArrayList<>();
        for (Model.Reply r : new ArrayList<>(replies)) {
            if (r.tid == t.tid) {
                rids.add(r.rid);
                replies.remove(r);
            }
        }
        for (Model.Like l : new ArrayList<>(likes)) {
            if (("thread".equals(l.kind) && l.id == t.tid) || ("reply".equals(l.kind) && rids.contains(l.id))) {
                likes.remove(l);
            }
        }
    }

    Model.Reply addReply(long tid, String uid, String text, long quote) {
        Model.Reply r = new Model.Reply();
        r.rid = nextId();
        r.tid = tid;
        r.uid = uid;
        r.text = text;
        r.quote = quote;
        r.time = now();
        r.seq = nextSeq();
        int floor = 0;
        for (Model.Reply o : replies) {
            if (o.tid == tid) {
                floor = Math.max(floor, o.lid);
            }
        }
        r.lid = floor + 1;
        replies.add(r);
        return r;
    }

    // ---- likes ----

    boolean liked(String kind, long id, String uid) {
        if (uid == null || uid.isEmpty()) {
            return false;
        }
        for (Model.Like l : likes) {
            if (l.kind.equals(kind) && l.id == id && l.uid.equals(uid)) {
                return true;
            }
        }
        return false;
    }

    int likeCount(String kind, long id) {
        int n = 0;
        for (Model.Like l : likes) {
            if (l.kind.equals(kind) && l.id == id) {
                n++;
            }
        }
        return n;
    }

    /** Adds a like; false when this user has liked it before (a like counts once per user). */
    boolean like(String kind, long id, String uid) {
        if (liked(kind, id, uid)) {
            return false;
        }
        Model.Like l = new Model.Like();
        l.kind = kind;
        l.id = id;
        l.uid = uid;
        l.time = now();
        l.seq = nextSeq();
        likes.add(l);
        return true;
    }

    List<Model.Like> likesOf(String kind, long id) {
        List<Model.Like> list = new ArrayList<>();
        for (Model.Like l : likes) {
            if (l.kind.equals(kind) && l.id == id) {
                list.add(l);
            }
        }
        return newestFirst(list);
    }

    static <T> List<T> newestFirst(List<T> list) {
        List<T> copy = byTime(list);
        Collections.reverse(copy);
        return copy;
    }
}
