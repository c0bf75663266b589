/*
 * Checks the main screen's tab bar and the feed's pull-to-refresh cycle. The test waits for the
 * feed's first load and its refresh to finish, then attaches a handler that logs each header
 * callback together with the indicator's Y position. Moving to tab 2 and back must switch pages
 * and selection without logging anything. A tap on the already current home tab must run one full
 * cycle, logged in the order prepare, begin, complete, reset, and leave the feed at rest. A
 * further tap must start a new cycle.
 */
package com.ralnolor.home.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralnolor.home.TestBackend;
import com.ralnolor.home.support.ptr.LPtrFrameLayout;
import com.ralnolor.home.support.ptr.LPtrHeaderView;
import com.ralnolor.home.support.ptr.PtrFrameLayout;
import com.ralnolor.home.support.ptr.PtrUIHandler;
import com.ralnolor.home.support.ptr.indicator.PtrIndicator;
import com.ralnolor.home.ui.activity.MainActivity;
import com.ralnolor.home.ui.view.CustomViewPager;
import com.ralnolor.home.ui.view.MainPagerIndicator;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.ralnolor.home.ui.UiSteps.tap;
import static com.ralnolor.home.ui.UiSteps.find;
import static com.ralnolor.home.ui.UiSteps.idle;
import static com.ralnolor.home.ui.UiSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The main screen's four-tab bar (MainPagerIndicator) over its pager, and the feed's pull-to-refresh
 * layout that a repeated tap on the home tab drives.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabBarTest {

    @BeforeClass
    public static void backend() {
        // The handle is not kept because this test never restarts the server.
        TestBackend.start();
    }

    @Test
    public void tabsSwitchPagesAndRepeatedHomeTapRefreshesTheFeed() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View screen = main.getWindow().getDecorView();
        CustomViewPager pages = find(screen, CustomViewPager.class);
        MainPagerIndicator bar = find(screen, MainPagerIndicator.class);
        LPtrFrameLayout feed = find(pages, LPtrFrameLayout.class);
        RecyclerView rows = find(feed, RecyclerView.class);
        // Rows, then a fixed wait, then the end of refreshing: the first load's own refresh cycle
        // must be over, or its callbacks would land in the log.
        until(() -> rows.getAdapter().getItemCount() > 1);
        idle(1500);
        until(() -> !feed.isRefreshing());
        // Callback log as plain strings, so the whole order can be compared with one string.
        List<String> header = new ArrayList<>();
        feed.addPtrUIHandler(new PtrUIHandler() {
            public void onUIReset(PtrFrameLayout frame) {
                header.add("reset");
            }

            public void onUIRefreshPrepare(PtrFrameLayout frame) {
                header.add("prepare");
            }

            public void onUIRefreshBegin(PtrFrameLayout frame) {
                // The Y recorded at begin shows where the header stood when the refresh started.
                header.add("begin@" + frame.getPtrIndicator().getCurrentPosY());
            }

            public void onUIRefreshComplete(PtrFrameLayout frame) {
                header.add("complete@" + frame.getPtrIndicator().getCurrentPosY());
            }

            // Not logged: it fires on every step of the header's movement and would make the log
            // depend on frame timing.
            public void onUIPositionChange(PtrFrameLayout frame, boolean touch, byte status, PtrIndicator indicator) {
            }
        });

        tap(bar.getTabView(2));
        assertEquals(2, pages.getCurrentItem());
        assertTrue(bar.getTabView(2).isSelected());
        assertFalse(bar.getTabView(0).isSelected());
        tap(bar.getTabView(0));
        assertEquals(0, pages.getCurrentItem());
        assertTrue(bar.getTabView(0).isSelected());
        // Moving between tabs, including the return to home, must not count as a repeated tap.
        assertEquals("switching to a tab is no repeated tap", "[]", header.toString());

        // A second tap on the current home tab pulls the feed down; the feed's answer ends the
        // refresh once the header is fully out, and the header goes back up.
        tap(bar.getTabView(0));
        until(() -> header.contains("reset"));
        // The refresh begins at Y 0 and completes with the header fully out (Y equal to the header
        // height), then the header goes back up and resets.
        assertEquals("[prepare, begin@0, complete@" + feed.getHeaderHeight() + ", reset]", header.toString());
        assertEquals(0, pages.getCurrentItem());
        assertEquals(0, feed.getPtrIndicator().getCurrentPosY());
        assertFalse(feed.isRefreshing());
        // After the reset the header's title shows its idle text again.
        assertEquals("下拉刷新", ((LPtrHeaderView) feed.getHeaderView()).getTitle().toString());

        header.clear();
        tap(bar.getTabView(0));
        // Only the first two entries are checked, because the rest of this cycle has not been
        // waited for.
        assertEquals("a further repeated tap refreshes again", "[prepare, begin@0]", header.subList(0, 2).toString());
    }
}
