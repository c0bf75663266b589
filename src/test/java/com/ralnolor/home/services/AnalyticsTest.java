/*
 * Checks that MobclickAgent records a page start when the main screen starts, a click event
 * carrying the article's aid, and a page end on pause. The main screen is built and resumed
 * against the test backend. The article channel of the home tab is selected the way tapping its
 * tab would select it. The list is then given a fixed size, so its rows exist and can be clicked.
 * last() searches everything MobclickAgent has recorded for the newest event of a given kind and
 * id.
 */
package com.ralnolor.home.services;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralnolor.home.R;
import com.ralnolor.home.TestBackend;
import com.ralnolor.home.feed.ui.fragment.RecommendFragment;
import com.ralnolor.home.feed.ui.view.adapter.ChannelPagerAdapter;
import com.ralnolor.home.feed.ui.view.entity.FeedItemEntity;
import com.ralnolor.home.ui.activity.MainActivity;
import com.umeng.analytics.MobclickAgent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Analytics (Umeng stand-in): screens report resume/pause, an article click reports its aid. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @BeforeClass
    public static void backend() {
        // Only the shared test backend is started. No extra forum posts are seeded.
        TestBackend.start();
    }

    @Test
    public void articleClickAndScreenVisitReachAnalytics() {
        // setup() takes the screen through create, start and resume, which is when page_start is
        // expected.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertNotNull(last("page_start", MainActivity.class.getName()));

        RecyclerView list = articleList(main.get());
        // the channel loads its rows a moment after it is shown: let the clock run while waiting
        TestBackend.waitFor(() -> {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            return adapter(list).getData().size() > 0;
        });
        View root = list.getRootView();
        // Without a measure and layout, the RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition would return null.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        // Lets the work posted by the layout run before the click.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        FeedItemEntity first = (FeedItemEntity) adapter(list).getData().get(0);
        // Adapter positions count header views first. With one header, data item 0 sits at
        // position 1.
        list.findViewHolderForAdapterPosition(adapter(list).getHeaderLayoutCount()).itemView.performClick();
        ShadowLooper.idleMainLooper();
        // The aid attribute is stored as text, so the long aid is turned into a string before
        // comparing.
        assertEquals("" + first.getAid(), last("event", "article_click").attributes.get("aid"));

        main.pause();
        // Pausing the screen should record page_end with the same class name.
        assertNotNull(last("page_end", MainActivity.class.getName()));
    }

    /** The home tab's article channel (the second channel page), selected as tapping its tab does. */
    private static RecyclerView articleList(MainActivity main) {
        Fragment tabs = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Stays null if no RecommendFragment is found, and the test then fails with a null
        // pointer.
        ViewPager pager = null;
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
            if (f instanceof RecommendFragment) {
                pager = f.getView().findViewById(R.id.pager);
            }
        }
        // pager is reassigned, so the lambda needs this effectively final copy.
        ViewPager channels = pager;
        // Channels arrive from the backend, so the wait lasts until a second page exists.
        TestBackend.waitFor(() -> channels.getAdapter().getCount() > 1);
        // false switches pages without animation, so a single idle is enough to show the page.
        channels.setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        Fragment page = ((ChannelPagerAdapter) channels.getAdapter()).getCachedFragment(1);
        return page.getView().findViewById(R.id.recycler_view);
    }

    private static BaseQuickAdapter<?, ?> adapter(RecyclerView list) {
        return (BaseQuickAdapter<?, ?>) list.getAdapter();
    }

    /**
     * The whole record is scanned, so the newest match wins. Null means nothing matched, which the
     * callers' assertions catch.
     */
    private static MobclickAgent.Event last(String kind, String id) {
        MobclickAgent.Event found = null;
        for (MobclickAgent.Event e : MobclickAgent.getRecordedEvents()) {
            if (e.kind.equals(kind) && e.id.equals(id)) {
                found = e;
            }
        }
        return found;
    }
}
