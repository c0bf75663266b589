/*
 * Exercises MainActivity's tab bar, a MainPagerIndicator found among the main fragment's views,
 * against TestBackend. One test checks the tab titles and that tapping a tab changes the ViewPager
 * page. It also checks that tapping the home tab while it is selected starts a pull-to-refresh,
 * and that a ChannelSwitchEvent posted on EventBus changes both the page and the selected tab. The
 * other test signs in and checks that the message tab shows the unread count from the backend.
 */
package com.ralnolor.home.shell;

import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnolor.home.R;
import com.ralnolor.home.TestBackend;
import com.ralnolor.home.account.model.manager.UserManager;
import com.ralnolor.home.support.bus.event.ChannelSwitchEvent;
import com.ralnolor.home.support.ptr.LPtrFrameLayout;
import com.ralnolor.home.ui.activity.MainActivity;
import com.ralnolor.home.ui.view.MainPagerIndicator;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.ralnolor.home.shell.Shell.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: the main screen's four tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @After
    public void close() {
        closeAll();
    }

    @Test
    public void tabsSwitchPagesAndTappingHomeAgainRefreshesTheFeed() {
        MainActivity main = start(MainActivity.class, null);
        MainPagerIndicator tabs = tabs(main);
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        String[] titles = new String[4];
        for (int i = 0; i < 4; i++) {
            titles[i] = ((TextView) tabs.getTabView(i).findViewById(R.id.tv_tab_text)).getText().toString();
        }
        // The four titles in tab order, as the app's strings give them.
        assertArrayEquals(new String[]{"首页", "圈子", "消息", "我的"}, titles);
        View home = pager.getChildAt(0);
        idle(1500); // the first load's automatic pull-down comes after 1 s
        // Waits for the first automatic refresh to finish, so any later refresh can only come from
        // a tap.
        until(() -> !refreshing(home));

        tap(tabs.getTabView(3));
        // Each tab tap moves the pager to the page with the same index.
        assertEquals(3, pager.getCurrentItem());
        tap(tabs.getTabView(0));
        assertEquals(0, pager.getCurrentItem());
        // Coming back to home from another tab does not refresh it.
        assertFalse(refreshing(home));
        idle(500);
        // A click on the tab that is already selected starts a refresh of the home feed at once.
        tabs.getTabView(0).performClick();
        assertTrue(refreshing(home));

        EventBus.getDefault().post(new ChannelSwitchEvent(1));
        // The page and tab are checked right after post returns, so the switch must happen while
        // the event is delivered on the posting thread.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(tabs.getTabView(1).isSelected());
    }

    @Test
    public void messageTabShowsTheUnreadCountOfTheSignedInUser() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Both the installed package and the identity property are in place before MainActivity
        // launches and before the login button is tapped.
        shadowOf(app().getPackageManager()).installPackage(weChat);
        System.setProperty("home.wechat.identity", "wx-union-1001,wx-open-1001,wx-access");
        ActivityController<MainActivity> main = launch(MainActivity.class, null);
        MainPagerIndicator tabs = tabs(main.get());
        // While no one is signed in, the message tab has no badge.
        assertNull(tabs.getNews(MainPagerIndicator.KEY_MESSAGE));

        tap(main.get().findViewById(R.id.login_btn));
        TestBackend.waitFor(() -> UserManager.getInstance().isLoggedIn());
        // Pausing and resuming the screen lets it fetch the unread count for the user who is now
        // signed in.
        main.pause().resume();
        // seed: 3 likes, 2 comment replies and 2 circle replies for 1001
        TestBackend.waitFor(() -> tabs.getNews(MainPagerIndicator.KEY_MESSAGE) != null);
        assertEquals("7", tabs.getNews(MainPagerIndicator.KEY_MESSAGE));
    }

    private static MainPagerIndicator tabs(MainActivity main) {
        Fragment mainFragment = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        ViewGroup root = (ViewGroup) mainFragment.getView();
        // Only direct children of the fragment's root are searched, so a tab bar nested deeper is
        // not found.
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof MainPagerIndicator) {
                return (MainPagerIndicator) root.getChildAt(i);
            }
        }
        throw new AssertionError("no tab bar");
    }

    /** Whether a pull-to-refresh list of the page is refreshing (its spinner shown). */
    private static boolean refreshing(View view) {
        // Searches depth-first and returns true at the first LPtrFrameLayout that is refreshing;
        // it returns false for a leaf or for a tree without one.
        if (view instanceof LPtrFrameLayout && ((LPtrFrameLayout) view).isRefreshing()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (refreshing(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
