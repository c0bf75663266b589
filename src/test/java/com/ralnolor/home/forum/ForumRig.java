package com.ralnolor.home.forum;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.ralnolor.home.R;
import com.ralnolor.home.Screens;
import com.ralnolor.home.TestBackend;
import com.ralnolor.home.forum.service.PostThreadService;
import com.ralnolor.home.forum.ui.activity.PostActivity;
import com.ralnolor.home.forum.ui.fragment.CircleTabFragment;
import com.ralnolor.home.forum.ui.view.entity.CircleItemEntity;
import com.ralnolor.home.router.Router;
import com.ralnolor.home.ui.activity.MainActivity;
import com.ralnolor.home.ui.view.MainPagerIndicator;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the forum tests: a backend seeded with enough posts and replies for second pages,
 * sign-in through the login screen, starting screens the way the app does and working their views.
 */
final class ForumRig extends Screens {
    /** Circle posts 3201..3221 of user 1001 in group 1, all older than the seeded ones. */
    static final int EXTRA = 21;

    private static ActivityController<MainActivity> main;

    private ForumRig() {
    }

    /**
     * The seed plus EXTRA circle posts of user 1001 in group 1 (so group 1, the tab and my posts have a
     * second page) and EXTRA replies under circle post 3001 and forum thread 3102, whose reply 7007 is
     * liked (a hot reply).
     */
    static BackendServer backend() {
        try {
            JsonObject seed = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/backend/seed.json")),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            for (int i = 1; i <= EXTRA; i++) {
                seed.getAsJsonArray("threads").add(json("tid", 3200 + i, "gid", 1, "uid", "1001", "kind", "circle",
                        "content", "旧帖" + i, "ago", 200000 + i * 60));
                seed.getAsJsonArray("replies").add(json("rid", 7100 + i, "tid", 3102, "uid", "1002", "text", "楼层" + i, "ago", 40000 - i * 60));
                seed.getAsJsonArray("replies").add(json("rid", 7200 + i, "tid", 3001, "uid", "1002", "text", "评论" + i, "ago", 9000 - i * 60));
            }
            seed.getAsJsonArray("likes").add(json("kind", "reply", "id", 7007, "uid", "1002", "ago", 600));
            Path file = Files.createTempFile("forum-seed", ".json");
            Files.write(file, seed.toString().getBytes(StandardCharsets.UTF_8));
            BackendServer server = BackendServer.start(0, file);
            System.setProperty("home.backend.url", server.url());
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static JsonObject json(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.add((String) keysAndValues[i], new Gson().toJsonTree(keysAndValues[i + 1]));
        }
        return o;
    }

    /** The main screen as the launcher starts it, on the community tab. */
    static MainActivity mainOnForumTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = ForumRig.main.get();
        idle();
        tap(find(main.getWindow().getDecorView(), MainPagerIndicator.class).getTabView(1));
        return main;
    }

    /** The community tab's list once its first page is shown. */
    static RecyclerView circleList(FragmentActivity main) {
        RecyclerView list = tabView(main).findViewById(R.id.recycler_view);
        TestBackend.waitFor(() -> ((BaseQuickAdapter) list.getAdapter()).getData().size() >= 20);
        return list;
    }

    static CircleItemEntity circle(RecyclerView list, long tid) {
        for (Object item : ((BaseQuickAdapter) list.getAdapter()).getData()) {
            if (((CircleItemEntity) item).getTid() == tid) {
                return (CircleItemEntity) item;
            }
        }
        return null;
    }

    /** The row of a circle post, laid out. */
    static View circleRow(RecyclerView list, long tid) {
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        return row(list, adapter.getHeaderLayoutCount() + adapter.getData().indexOf(circle(list, tid)));
    }

    /**
     * Opens an xs:// link the way a deep link reaches the app: through the main screen (singleTask), the
     * one of this test's mainOnForumTab if there is one, else a new one.
     */
    static <T extends Activity> T openLink(String path, Map<String, String> params, Class<T> expected) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Router.buildUrlWithParams(path, params)));
        if (main == null || main.get().getApplication() != RuntimeEnvironment.getApplication()) {
            Robolectric.buildActivity(MainActivity.class, intent).setup();
        } else {
            main.newIntent(intent);
        }
        return next(expected);
    }

    /** Starts the activity the app asked for last, which must be of the expected class. */
    static <T extends Activity> T next(Class<T> expected) {
        Intent intent;
        do { // the main screen's permission request is not a screen of the app
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull("no activity started", intent);
        } while (intent.getComponent() == null);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        idle();
        return activity;
    }

    /** The community tab's view on the main screen. */
    static View tabView(FragmentActivity main) {
        for (Fragment page : main.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (page instanceof CircleTabFragment) {
                return page.getView();
            }
        }
        throw new AssertionError("no community tab");
    }

    static void type(EditText edit, String text) {
        edit.setText(text);
        idle();
    }

    /** A finger pulling the list down from its top. */
    static void pullDown(View ptr) {
        drag(ptr, 100, 50, 100, 450);
    }

    /** A finger swiping a row to the left, which opens its right-hand menu. */
    static void swipeLeft(View row) {
        drag(row, row.getWidth() - 10, row.getHeight() / 2f, 10, row.getHeight() / 2f);
    }

    private static void drag(View v, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 20; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 20, y0 + (y1 - y0) * i / 20, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x1, y1, 0));
        idle();
    }

    /** Writes the post in the editor, publishes it and runs the PostThreadService it starts. */
    static void publish(PostActivity editor, String text) {
        type((EditText) editor.findViewById(R.id.et_title), text);
        tap(editor.findViewById(R.id.tv_right));
        assertTrue(editor.isFinishing());
        Intent start;
        do {
            start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertNotNull("PostThreadService not started", start);
        } while (!PostThreadService.class.getName().equals(start.getComponent().getClassName()));
        Robolectric.buildService(PostThreadService.class, start).create().startCommand(0, 1);
    }

    /** Writes into the comment popup on top (whose send button is off while it is empty) and sends. */
    static void send(String text) {
        View popup = topWindow();
        View send = popup.findViewById(R.id.send_btn);
        assertFalse("send enabled while empty", send.isEnabled());
        type((EditText) popup.findViewById(R.id.edit_text), text);
        tap(send);
    }

    /** Gives an answer that should not come a second to arrive. */
    static void settle() {
        long end = System.nanoTime() + 1_000_000_000L;
        while (System.nanoTime() < end) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row view at an adapter position, laid out after scrolling to it. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        layout(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row at " + position, holder);
        return holder.itemView;
    }

    /** Brings the list's last row into view, which makes it ask for the next page. */
    static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        layout(list);
    }

    /** The content of the window shown last (a popup or dialog on top of the screen). */
    static View topWindow() {
        ArrayList<View> views = WindowManagerGlobal.getInstance().getWindowViews();
        return views.get(views.size() - 1);
    }

    /** Every view of a class in the tree, in order. */
    static <V extends View> List<V> all(View root, Class<V> cls, List<V> into) {
        if (cls.isInstance(root)) {
            into.add(cls.cast(root));
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            all(((ViewGroup) root).getChildAt(i), cls, into);
        }
        return into;
    }
}
