package com.ralnolor.home.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralnolor.home.R;
import com.ralnolor.home.Screens;
import com.ralnolor.home.TestBackend;
import com.ralnolor.home.account.model.manager.UserManager;
import com.ralnolor.home.account.ui.fragment.MessageTabFragment;
import com.ralnolor.home.account.ui.fragment.MyTabFragment;
import com.ralnolor.home.account.ui.view.MessagePagerIndicator;
import com.ralnolor.home.account.ui.view.entity.UserEntity;
import com.ralnolor.home.application.LApplication;
import com.ralnolor.home.ui.activity.MainActivity;
import com.ralnolor.home.ui.view.MainPagerIndicator;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;


import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper of the account tests: the screens of a test as a stack (started as the app starts
 * them, the one below paused and stopped, brought back when the top one finishes, all closed after
 * the test so the next one starts in the foreground), taps, and the saved-user app starts.
 */
final class AccountScreens extends Screens {

    private AccountScreens() {
    }

    /** The app as an earlier run left it: user 1002 saved by UserManager, with an old nickname. */
    public static class SavedUserApp extends LApplication {
        @Override
        public void onCreate() {
            getSharedPreferences("account_user", Context.MODE_PRIVATE).edit().putString("uid", "1002")
                    .putString("token", token()).putString("nickname", "旧名").commit();
            super.onCreate();
        }

        String token() {
            return "seed-token-1002";
        }
    }

    /** A saved user whose token the backend no longer accepts. */
    public static class StaleUserApp extends SavedUserApp {
        @Override
        String token() {
            return "stale-token";
        }
    }

    static UserEntity user() {
        return UserManager.getInstance().getUser();
    }

    static String saved(String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("account_user", Context.MODE_PRIVATE)
                .getString(key, null);
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = launch(type, intent).get();
        layout(activity);
        return activity;
    }

    public static MainActivity startMain() {
        return start(MainActivity.class, null);
    }

    /** Main screen started with the saved user: waits for the foreground token refresh to end. */
    static MainActivity startMainSignedIn() {
        MainActivity main = startMain();
        TestBackend.waitFor(() -> !"seed-token-1002".equals(user().getToken()));
        return main;
    }

    /** Signs user 1001 in through the me tab's login entry; gives the me tab's view. */
    static View signInFromMeTab(MainActivity main) {
        weChatAs("1001");
        View me = showTab(main, 3, MyTabFragment.class).getView();
        tap(me.findViewById(R.id.login_btn));
        TestBackend.waitFor(() -> UserManager.getInstance().isLoggedIn());
        return me;
    }

    /** Starts the screen the given one asked for over the top screen. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T startNext(Activity from) {
        return startOver(shadowOf(from).getNextStartedActivity());
    }

    /** Starts the screen of the intent over the top screen. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T startOver(Intent next) {
        ActivityController<?> below = started.get(started.size() - 1);
        below.pause();
        try {
            T top = start((Class<T>) Class.forName(next.getComponent().getClassName()), next);
            below.stop();
            return top;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The top screen has finished: it goes away and the one below comes back. */
    static void back() {
        ActivityController<?> top = started.remove(started.size() - 1);
        top.pause();
        started.get(started.size() - 1).restart().resume();
        top.stop().destroy();
        layout(started.get(started.size() - 1).get());
    }

    /** The user leaves the app and comes back to the top screen. */
    static void backgroundAndBack() {
        ActivityController<?> top = started.get(started.size() - 1);
        top.pause().stop();
        ShadowLooper.idleMainLooper();
        top.restart().resume();
        layout(top.get());
    }

    /** Closes the screens of a test (stop, then destroy). */
    public static void closeAll() {
        Screens.closeAll();
        System.clearProperty("home.wechat.identity");
    }

    /** A layout pass of the screen, so list rows exist. */
    static void layout(Activity activity) {
        layout(activity.getWindow().getDecorView());
    }

    /** Taps the main screen's tab (0 home, 1 forum, 2 message, 3 me) and returns its page. */
    static <T extends Fragment> T showTab(MainActivity main, int index, Class<T> type) {
        tap(find(main.getWindow().getDecorView(), MainPagerIndicator.class).getTabView(index));
        layout(main);
        return page(main, type);
    }

    /** Shows the message tab and its list at the given selector index (0 replies, 1 circle, 2 likes). */
    static <T extends Fragment> T showList(MainActivity main, int index, Class<T> type) {
        MessageTabFragment tab = showTab(main, 2, MessageTabFragment.class);
        tap(selector(main, index));
        layout(main);
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no list " + type.getSimpleName());
    }

    static View selector(MainActivity main, int index) {
        return find(page(main, MessageTabFragment.class).getView(), MessagePagerIndicator.class).getTabView(index);
    }

    /** The first row of a signed-in list, once the backend's page has arrived. */
    static View firstRow(MainActivity main, Fragment list) {
        RecyclerView rv = (RecyclerView) list.getView().findViewById(R.id.recycler_view);
        TestBackend.waitFor(() -> ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size() > 0);
        layout(main);
        return rv.getChildAt(0);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
