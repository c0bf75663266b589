/*
 * Drives the main screen under Robolectric against a local test backend to check the home tab's
 * channel pager. The server is started once for the class and serves the channel list to the app.
 * Each test seeds or clears the app's own cache and database, starts MainActivity through the
 * shared FeedScreens helpers, and polls with until until the screen settles; every test closes all
 * screens afterwards. Tests run in name order, which puts the first-start test first and the test
 * that stops the server last.
 */
package com.ralnolor.home.feed;

import android.Manifest;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.ralnolor.home.R;
import com.ralnolor.home.TestBackend;
import com.ralnolor.home.feed.ui.dialog.FeedRefreshTipDialog;
import com.ralnolor.home.feed.ui.fragment.FeedListFragment;
import com.ralnolor.home.feed.ui.fragment.RecommendCategoryFragment;
import com.ralnolor.home.feed.ui.view.adapter.ChannelPagerAdapter;
import com.ralnolor.home.feed.ui.view.entity.ChannelItemEntity;
import com.ralnolor.home.helper.DatabaseHolder;
import com.ralnolor.home.model.cache2.CacheFactory;
import com.ralnolor.home.ui.activity.MainActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

import static com.ralnolor.home.feed.FeedScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the home tab's channel pages, from the file cache, then from getRecommendCats.htm; the first-run tip (job 7). */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HomeChannelsTest {

    /**
     * Shared by all tests of the class; only the last test in name order stops it, so the two
     * earlier tests still reach it.
     */
    private static BackendServer server;

    @BeforeClass
    public static void backend() {
        server = TestBackend.start();
    }

    @After
    public void close() {
        // Closes every screen after each test so the next start begins from a fresh MainActivity.
        closeAll();
    }

    @Test
    public void firstStartShowsThePullToRefreshTipOnce() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        startMain();
        until(() -> ShadowDialog.getLatestDialog() instanceof FeedRefreshTipDialog);
        Dialog tip = ShadowDialog.getLatestDialog();
        // Dismisses the tip with its button, which must close it, as checked next.
        tap(tip.findViewById(R.id.btn_iknow));
        assertFalse(tip.isShowing());
        closeAll();
        // A second start in the same test, where the tip must not come back.
        startMain();
        // Idles the main looper for two seconds so that a delayed tip would have had time to show.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Robolectric keeps every dialog shown during this test, so a count of one means the tip
        // appeared on the first start only.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void serverListReplacesCachedChannelsAndRebuildsPages() {
        // Seeds the cache with two channels, ids 1 and 9, which the server's list should replace.
        cacheChannels(1, 9);
        MainActivity main = startMain();
        ViewPager pager = channelPager(main);
        // Four pages means the server's list has replaced the two cached channels.
        until(() -> pager.getAdapter().getCount() == 4);
        assertEquals(Arrays.asList("推荐", "家居", "装修", "美食"), titles(pager));
        // Page 0 is the plain feed list; later pages are category fragments whose arguments carry
        // the channel.
        assertTrue(channel(main, 0) instanceof FeedListFragment);
        RecommendCategoryFragment second = channel(main, 1);
        // The second page holds channel id 2 from the server, not the cached id 9.
        assertEquals(2L, ((ChannelItemEntity) second.getArguments().getSerializable("feed_category")).getId());
        assertTrue(second.isResumed());
        // The server's list is written back under the same cache key, with four entries.
        assertEquals(4, ((List<?>) CacheFactory.obtainDefault(main).getObject("key_mychannels")).size());
    }

    @Test
    public void unreachableServerKeepsCachedChannelsToastsAndCardsShowTheLoadError() {
        // Stopping the shared server makes every request of this test fail; being last in name
        // order, this test leaves the others unaffected.
        server.stop();
        cacheChannels(1, 9);
        // Empties the stored feed data, so the first channel has no stored cards to fall back on.
        DatabaseHolder.getDao().getFeedDatasEntityDao().deleteAll();
        MainActivity main = startMain();
        until(() -> ShadowToast.getLatestToast() != null);
        assertEquals(main.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        // The two cached channels stay when the list cannot be fetched.
        assertEquals(Arrays.asList("推荐", "旧频道"), titles(channelPager(main)));
        android.view.View cards = channel(main, 0).getView();
        String loadError = main.getString(R.string.empty_load_error);
        // Polls until a visible TextView in the first page carries the load-error string.
        until(() -> all(cards, TextView.class).stream().anyMatch(t -> loadError.contentEquals(t.getText()) && t.isShown()));
    }

    /**
     * Writes a channel list under the cache key the app reads. Id 1 gets the title shown first on
     * the home tab and every other id gets the other title, so ids 1 and 9 give two channels.
     */
    private static void cacheChannels(long... ids) {
        List<ChannelItemEntity> channels = new ArrayList<>();
        for (long id : ids) {
            ChannelItemEntity c = new ChannelItemEntity();
            c.setId(id);
            c.setName(id == 1 ? "推荐" : "旧频道");
            channels.add(c);
        }
        // The cast is needed by put; ArrayList is Serializable.
        CacheFactory.obtainDefault(RuntimeEnvironment.getApplication()).put("key_mychannels", (java.io.Serializable) channels);
    }

    /**
     * Collects the page titles from the channel adapter, in pager order.
     */
    private static List<String> titles(ViewPager pager) {
        List<String> titles = new ArrayList<>();
        ChannelPagerAdapter adapter = (ChannelPagerAdapter) pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.add(adapter.getPageTitle(i).toString());
        }
        return titles;
    }
}
