package com.ralnolor.home.feed;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnolor.home.R;
import com.ralnolor.home.account.model.manager.UserManager;
import com.ralnolor.home.feed.ui.fragment.RecommendFragment;
import com.ralnolor.home.feed.ui.view.adapter.ChannelPagerAdapter;
import com.ralnolor.home.router.Router;
import com.ralnolor.home.ui.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Test helper of the feed tests: starts screens the way the app does and closes them after each test. */
final class FeedScreens {

    private static final List<ActivityController<?>> started = new ArrayList<>();

    private FeedScreens() {
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    static MainActivity startMain() {
        return start(MainActivity.class, null);
    }

    /** Starts the screen the given one asked for last (permission requests aside). */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T startNext(Activity from) {
        Intent next = null;
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            next = i.getComponent() != null ? i : next;
        }
        if (next == null) {
            throw new AssertionError("no activity started");
        }
        try {
            return start((Class<T>) Class.forName(next.getComponent().getClassName()), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens an app link from the main screen, as a tap on it would, and starts the screen it asks for. */
    static <T extends Activity> T openLink(Activity from, String pathAndQuery) {
        Router.openUrl(from, Router.buildUrl(pathAndQuery));
        return startNext(from);
    }

    static void closeAll() {
        for (int i = started.size() - 1; i >= 0; i--) {
            ActivityController<?> c = started.get(i);
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        started.clear();
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper with the clock moving until the condition holds (answers come from other threads). */
    static void await(BooleanSupplier condition) {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(20);
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                fail("condition not reached in 20 s");
            }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** A user's tap, past the app's 400 ms double-tap guard. */
    static void tap(View view) {
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Lays a view tree out again at the window's size, so lists make their rows. */
    static void layout(View view) {
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        ShadowLooper.idleMainLooper();
    }

    /** The main screen's page of the given type (home, circle, messages, me). */
    static <T extends Fragment> T mainPage(MainActivity main, Class<T> type) {
        Fragment mainFragment = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        for (Fragment f : mainFragment.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    static ViewPager channelPager(MainActivity main) {
        return mainPage(main, RecommendFragment.class).getView().findViewById(R.id.pager);
    }

    /** Selects a channel page of the home tab (as tapping its tab does) once the channels are there. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T channel(MainActivity main, int position) {
        final ViewPager pager = channelPager(main);
        await(() -> pager.getAdapter().getCount() > position);
        pager.setCurrentItem(position, false);
        ShadowLooper.idleMainLooper();
        return (T) ((ChannelPagerAdapter) pager.getAdapter()).getCachedFragment(position);
    }

    /** WeChat installed as the platform reports it, and its sign-in stand-in answering for the user. */
    static void weChatAs(String uid) {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        System.setProperty("home.wechat.identity", "wx-union-" + uid + ",wx-open-" + uid + ",wx-access");
    }

    /** Signs in through the login screen the given screen opened. */
    static void signInFrom(Activity from, String uid) {
        weChatAs(uid);
        Activity login = startNext(from);
        tap(login.findViewById(R.id.login_btn));
        await(() -> UserManager.getInstance().isLoggedIn());
        await(login::isFinishing);
    }

    /** The text each row shows, rendered as the list renders it. */
    static List<String> rowTexts(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            StringBuilder text = new StringBuilder();
            for (TextView t : all(adapter.getView(i, null, list), TextView.class)) {
                text.append(t.getText()).append('|');
            }
            rows.add(text.toString());
        }
        return rows;
    }

    static <V extends View> List<V> all(View root, Class<V> type) {
        List<V> found = new ArrayList<>();
        collect(root, type, found);
        return found;
    }

    private static <V extends View> void collect(View v, Class<V> type, List<V> found) {
        if (type.isInstance(v) && v.getVisibility() == View.VISIBLE) {
            found.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), type, found);
            }
        }
    }
}
