package backend;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the app's backend services (part of the backend stand-in server): the records the
 * server keeps in memory. Gson reads stubs/backend/seed.json straight into these classes; times in
 * the seed are given as {@code ago} (seconds before the server started) and turned into
 * {@code time} (Unix seconds) when the seed is loaded.
 */
final class Model {

    private Model() {
    }

    static class User {
        String uid;
        String nickname;
        String portrait;      // image name, served under /img/
        String unionid;
        String openid;
        String token;         // the one current token; empty = logged out
        // unread marks per message kind: the event sequence number read up to
        long readReply;
        long readMoments;
        long readLike;
        long readNotify;
    }

    static class Session {
        String sid;
        String ekey;
        long time;
    }

    static class Channel {
        long id;
        String name;
    }

    /** One block of an article or forum thread: a text (HTML) or an image name. */
    static class Content {
        String txt;
        String image;
    }

    static class Article {
        long aid;
        int cid;
        String cat;
        String title;
        String subInfo;
        long ago;
        long time;
        int view;
        List<String> tags = new ArrayList<>();
        List<String> images = new ArrayList<>();
        String tagIcon;
        List<Content> contents = new ArrayList<>();
    }

    /** A card of the card feed (channel 1): a named group of articles. */
    static class Card {
        int tpl;
        String name;
        int style;
        long ago;
        long time;
        boolean bigFirst;
        List<Long> aids = new ArrayList<>();
    }

    static class Banner {
        long id;
        int cid;
        String image;
        String title;
    }

    static class Hot {
        long aid;
        int cid;
        String title;
        String subtitle;
        String pic;
    }

    /** A comment on an article; {@code quote} is the rid of the comment it replies to (0 = none). */
    static class Comment {
        long rid;
        long aid;
        String uid;
        String text;
        long quote;
        long ago;
        long time;
        long seq;
        int lid;
    }

    /** A circle group ({@code kind} "circle") or a forum board ({@code kind} "forum"). */
    static class Group {
        int gid;
        String kind;
        String name;
        String icon;
        String desc;
        String info;
    }

    /** A circle post ({@code kind} "circle": content and images) or a forum thread ("forum": title and contents). */
    static class Thread {
        long tid;
        int gid;
        String uid;
        String kind;
        String title;
        String content;
        List<String> images = new ArrayList<>();
        List<Content> contents = new ArrayList<>();
        long ago;
        long time;
        long seq;
        int views;
        int essence;
        int hot;
    }

    /** A reply under a thread; {@code quote} is the rid of the reply it answers (0 = the thread itself). */
    static class Reply {
        long rid;
        long tid;
        String uid;
        String text;
        long quote;
        long ago;
        long time;
        long seq;
        int lid;
    }

    /** A like: {@code kind} is "article" (aid), "comment" (article comment rid), "thread" (tid) or "reply" (reply rid). */
    static class Like {
        String kind;
        long id;
        String uid;
        long ago;
        long time;
        long seq;
    }

    static class Notice {
        long id;
        String title;
        String content;
        String url;
        long ago;
        long time;
        long seq;
    }

    static class Upgrade {
        int id;
        String versionName;
        String title;
        String content;
        String button;
        int persist;
    }

    static class Patch {
        String version;
    }

    /** The layout of seed.json. */
    static class Seed {
        List<User> users = new ArrayList<>();
        List<Channel> channels = new ArrayList<>();
        List<Article> articles = new ArrayList<>();
        List<Card> cards = new ArrayList<>();
        List<Banner> banners = new ArrayList<>();
        List<Hot> hot = new ArrayList<>();
        List<Comment> comments = new ArrayList<>();
        List<Group> groups = new ArrayList<>();
        List<Thread> threads = new ArrayList<>();
        List<Reply> replies = new ArrayList<>();
        List<Like> likes = new ArrayList<>();
        List<Notice> notices = new ArrayList<>();
        Upgrade upgrade;
        Patch patch;
    }
}
