package backend;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the app's backend services (part of the backend stand-in server): which stored
 * events are messages for a user: replies to the user's article comments, replies on the user's
 * circle posts or to the user's circle replies, and other users' likes of the user's comments,
 * threads and replies. Newest first.
 */
final class Messages {

    private final Store store;

    Messages(Store store) {
        this.store = store;
    }

    List<Model.Comment> commentReplies(Model.User u) {
        List<Model.Comment> list = new ArrayList<>();
        for (Model.Comment c : store.comments) {
            Model.Comment quoted = c.quote > 0 ? store.comment(c.quote) : null;
            if (!u.uid.equals(c.uid) && quoted != null && u.uid.equals(quoted.uid)) {
                list.add(c);
            }
        }
        return Store.newestFirst(list);
    }

    List<Model.Reply> momentReplies(Model.User u) {
        List<Model.Reply> list = new ArrayList<>();
        for (Model.Reply r : store.replies) {
            Model.Thread t = store.thread(r.tid);
            if (t == null || !"circle".equals(t.kind) || u.uid.equals(r.uid)) {
                continue;
            }
            Model.Reply quoted = r.quote > 0 ? store.reply(r.quote) : null;
            if ((quoted != null && u.uid.equals(quoted.uid)) || u.uid.equals(t.uid)) {
                list.add(r);
            }
        }
        return Store.newestFirst(list);
    }

    List<Model.Like> likes(Model.User u) {
        List<Model.Like> list = new ArrayList<>();
        for (Model.Like l : store.likes) {
            if (!u.uid.equals(l.uid) && u.uid.equals(authorOf(l))) {
                list.add(l);
            }
        }
        return Store.newestFirst(list);
    }

    /** The uid of whoever wrote the liked thing; null for articles and for things gone. */
    String authorOf(Model.Like l) {
        if ("comment".equals(l.kind)) {
            Model.Comment c = store.comment(l.id);
            return c == null ? null : c.uid;
        } else if ("thread".equals(l.kind)) {
            Model.Thread t = store.thread(l.id);
            return t == null ? null : t.uid;
        } else if ("reply".equals(l.kind)) {
            Model.Reply r = store.reply(l.id);
            return r == null ? null : r.uid;
        }
        return null;
    }

    int unread(List<?> events, long mark) {
        int n = 0;
        for (Object o : events) {
            if (seqOf(o) > mark) {
                n++;
            }
        }
        return n;
    }

    static long seqOf(Object o) {
        if (o instanceof Model.Comment) {
            return ((Model.Comment) o).seq;
        } else if (o instanceof Model.Reply) {
            return ((Model.Reply) o).seq;
        } else if (o instanceof Model.Like) {
            return ((Model.Like) o).seq;
        } else if (o instanceof Model.Notice) {
            return ((Model.Notice) o).seq;
        }
        return 0;
    }
}
