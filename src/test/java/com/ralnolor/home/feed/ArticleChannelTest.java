/*
 * Drives channel position 1 of the home tab end to end through MainActivity. It loads and pages
 * the article list, opens articles from the banner and from rows, syncs stored rows against the
 * server, and shows the new-articles tip after a refresh. Each test starts with an empty
 * FeedItemEntity table, and closeAll runs after each one. Within a test, state passes between app
 * starts through the database and the "time_millis_refresh_oninit2" pref. The helpers read the
 * RecommendAdapter's data as aids and shift adapter positions past its header views.
 */
package com.ralnolor.home.feed;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralnolor.home.R;
import com.ralnolor.home.TestBackend;
import com.ralnolor.home.feed.ui.activity.FeedDetailActivity;
import com.ralnolor.home.feed.ui.fragment.RecommendCategoryFragment;
import com.ralnolor.home.feed.ui.view.FeedStyle2View;
import com.ralnolor.home.feed.ui.view.adapter.RecommendAdapter;
import com.ralnolor.home.feed.ui.view.entity.FeedItemEntity;
import com.ralnolor.home.feed.ui.view.entity.RecommendItem;
import com.ralnolor.home.feed.util.FeedUtils;
import com.ralnolor.home.helper.DatabaseHolder;
import com.ralnolor.home.model.cache2.PrefsUtils;
import com.ralnolor.home.support.banner.BannerView;
import com.ralnolor.home.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.ralnolor.home.feed.FeedScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: an article-list channel (channel 2): FeedItemEntity rows, getNewsByCid.htm paging, the banner, syncInfo.htm, the opened item. */
@RunWith(RobolectricTestRunner.class)
public class ArticleChannelTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /**
     * Only the article rows are cleared, so each test begins like a first run for this channel;
     * prefs are left untouched.
     */
    @Before
    public void emptyDatabase() {
        DatabaseHolder.getDao().getFeedItemEntityDao().deleteAll();
    }

    @After
    public void close() {
        closeAll();
    }

    @Test
    public void firstLoadPagesByOldestIdAndBannerOpensItsArticleAndStaysAfterPaging() {
        MainActivity main = startMain();
        RecyclerView list = list(channel(main, 1));
        until(() -> aids(list).size() == 20);
        assertEquals(101L, (long) aids(list).get(0));
        assertEquals(20, DatabaseHolder.getDao().getFeedItemEntityDao().loadAll().size());
        // Scrolling to the last adapter position and laying out reaches the end of the list, which
        // must load the next page: 4 more rows, ending at aid 124.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        layout(list);
        until(() -> aids(list).size() == 24);
        assertEquals(124L, (long) aids(list).get(23));

        // Back at the top the banner is laid out again; a down touch followed by an up touch on
        // its pager counts as a tap and must open article 102.
        list.scrollToPosition(0);
        layout(list);
        BannerView<?> banner = all(list, BannerView.class).get(0);
        touch(banner.getViewPager(), MotionEvent.ACTION_DOWN);
        touch(banner.getViewPager(), MotionEvent.ACTION_UP);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(FeedDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("102", next.getStringExtra("aid"));

        closeAll(); // the next start shows the stored channel, its banner too, while no refresh is due
        RecyclerView again = list(channel(startMain(), 1));
        until(() -> aids(again).size() == 20);
        // After the restart, exactly one header view shows that the stored channel brings its
        // banner back.
        assertEquals(1, headers(again));
    }

    @Test
    public void cachedRowsAreSyncedMissingRemovedChangedUpdated() {
        RecyclerView list = list(channel(restartWithChangedCache(false), 1));
        // The wait needs two things: row 999 is dropped from the shown list, leaving 19 rows, and
        // article 101's new subInfo is written back to the database.
        until(() -> aids(list).size() == 19 && "家居频道 · 3评论".equals(stored(101).getSubInfo()));
        assertEquals(101L, (long) aids(list).get(0));
        assertEquals("家居频道 · 3评论", ((FeedItemEntity) items(list).get(0)).getSubInfo());
        // The stored row of the article the server lacks is deleted, not only hidden.
        assertNull(stored(999));
    }

    @Test
    public void openedArticleUpdatesOrRemovesItsRowAndShowsRead() {
        MainActivity main = restartWithChangedCache(true);
        RecyclerView list = list(channel(main, 1));
        until(() -> aids(list).size() == 20);

        // Row 999 is the newest, so index 0 is row 999 and index 1 is article 101; opening 101
        // must refresh its subInfo in both the list and the database.
        open(main, list, 1);
        until(() -> "家居频道 · 3评论".equals(((FeedItemEntity) items(list).get(1)).getSubInfo()));
        assertEquals("家居频道 · 3评论", stored(101).getSubInfo());
        // Laying out again rebinds the titles: the opened row turns color04, while its unopened
        // neighbour keeps main_text_color.
        layout(list);
        assertEquals(color(R.color.color04), title(list, 1).getCurrentTextColor());
        assertEquals(color(R.color.main_text_color), title(list, 2).getCurrentTextColor());

        // Opening row 999, which the server no longer has, must finish the detail screen with the
        // not-exist toast and remove the row from both the list and the database.
        FeedDetailActivity missing = open(main, list, 0);
        until(missing::isFinishing);
        assertEquals(main.getString(R.string.artical_not_exist), ShadowToast.getTextOfLatestToast());
        assertEquals(101L, (long) aids(list).get(0));
        assertEquals(19, aids(list).size());
        assertNull(stored(999));
    }

    @Test
    public void pullDownFromTheNewestStoredArticlePutsOnlyNewerOnTop() {
        firstRunStoresChannel();
        // After the first run, 103 is the newest stored article, so the pull-down starts from it.
        DatabaseHolder.getDao().getFeedItemEntityDao().deleteByKeyInTx(101L, 102L);
        // With this timestamp gone, a refresh is due at the next start.
        PrefsUtils.remove(RuntimeEnvironment.getApplication(), "time_millis_refresh_oninit2");
        // The first run's tip is kept so the wait below ends only when a different popup appears.
        PopupWindow firstRunTip = latestPopup();
        RecyclerView list = list(channel(startMain(), 1));
        until(() -> aids(list).size() == 20 && latestPopup() != firstRunTip);
        // Stored rows 103 to 120 (18 rows) plus the 2 newer articles on top give 20 rows, from 101
        // to 120, and the tip counts 2.
        assertEquals(Arrays.asList(101L, 102L, 103L), aids(list).subList(0, 3));
        assertEquals(120L, (long) aids(list).get(19));
        PopupWindow tip = latestPopup();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.new_feeds_tips, "2"),
                ((TextView) tip.getContentView().findViewById(R.id.tv_content)).getText().toString());
    }

    /** A synced row that is not stored (any more) is written, not lost. */
    @Test
    public void syncedRowIsStoredEvenWhenNotStoredBefore() {
        FeedItemEntity synced = new FeedItemEntity(150, 2, "新文章", "家居频道 · 1评论", 100, null, null, null);
        // The removal list is empty and row 150 was never stored, so the row can only appear
        // through the write of the synced list; the test waits for it rather than reading at once.
        FeedUtils.replaceFeedItemsInDb(new ArrayList<FeedItemEntity>(), Collections.singletonList(synced));
        until(() -> stored(150) != null);
        assertEquals("家居频道 · 1评论", stored(150).getSubInfo());
    }

    /** A style-2 row reused for an article without tags shows no category. */
    @Test
    public void reusedStyle2RowDropsTheCategoryOfAnArticleWithoutTags() {
        FeedStyle2View row = new FeedStyle2View(startMain());
        FeedItemEntity tagged = new FeedItemEntity();
        tagged.setTags(Collections.singletonList("热门"));
        row.bindData(tagged);
        assertEquals("热门", ((TextView) row.findViewById(R.id.tv_category)).getText().toString());
        // The same view, rebound with an entity whose tags are unset, must clear the category text
        // instead of keeping the earlier tag.
        row.bindData(new FeedItemEntity());
        assertEquals("", ((TextView) row.findViewById(R.id.tv_category)).getText().toString());
    }

    /** A first run stores the channel's newest page (articles 101-120), then the app is closed. */
    private static void firstRunStoresChannel() {
        // Waits for the full first page of 20 before closing, so those rows are stored.
        RecyclerView first = list(channel(startMain(), 1));
        until(() -> aids(first).size() == 20);
        closeAll();
    }

    /**
     * After a first run, article 101 is stored with an old subInfo and a newest row 999 that the
     * server no longer has; a refresh is due or not.
     */
    private static MainActivity restartWithChangedCache(boolean refreshDue) {
        firstRunStoresChannel();
        FeedItemEntity changed = stored(101);
        changed.setSubInfo("旧");
        // update writes the changed subInfo to the existing row.
        DatabaseHolder.getDao().getFeedItemEntityDao().update(changed);
        // Row 999 gets a time one above 101's, so it becomes the newest stored row and sorts ahead
        // of 101.
        DatabaseHolder.getDao().getFeedItemEntityDao().insert(
                new FeedItemEntity(999, 2, "gone", "旧", changed.getTimeInfo() + 1, null, null, null));
        // Without this removal, the first run's refresh timestamp stays and no refresh is due.
        if (refreshDue) {
            PrefsUtils.remove(RuntimeEnvironment.getApplication(), "time_millis_refresh_oninit2");
        }
        return startMain();
    }

    private static PopupWindow latestPopup() {
        // Robolectric keeps the popup window the application showed last; tests compare these by
        // identity to notice a new tip.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static FeedDetailActivity open(MainActivity main, RecyclerView list, int index) {
        // Adapter positions count header views first, so the data index is shifted by the header
        // count; returns the detail screen that the tap starts.
        tap(list.findViewHolderForAdapterPosition(index + headers(list)).itemView);
        return startNext(main);
    }

    private static RecyclerView list(RecommendCategoryFragment page) {
        return page.getView().findViewById(R.id.recycler_view);
    }

    private static List<RecommendItem> items(RecyclerView list) {
        return ((RecommendAdapter) list.getAdapter()).getData();
    }

    /**
     * Each item is cast to FeedItemEntity, so this expects the list to hold article rows only.
     */
    private static List<Long> aids(RecyclerView list) {
        List<Long> aids = new ArrayList<>();
        for (RecommendItem item : items(list)) {
            aids.add(((FeedItemEntity) item).getAid());
        }
        return aids;
    }

    private static int headers(RecyclerView list) {
        return ((RecommendAdapter) list.getAdapter()).getHeaderLayoutCount();
    }

    private static TextView title(RecyclerView list, int index) {
        return list.findViewHolderForAdapterPosition(index + headers(list)).itemView.findViewById(R.id.tv_title);
    }

    private static int color(int id) {
        return ContextCompat.getColor(RuntimeEnvironment.getApplication(), id);
    }

    private static FeedItemEntity stored(long aid) {
        // Clearing the DAO session's identity scope first makes load read the current table row,
        // not an entity object kept from an earlier load.
        DatabaseHolder.getDao().clear();
        return DatabaseHolder.getDao().getFeedItemEntityDao().load(aid);
    }

    private static void touch(View view, int action) {
        long t = SystemClock.uptimeMillis();
        // The down time and the event time are both the current uptime, the point (10,10) lies
        // inside the view, and the meta state is 0.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, 10, 0));
    }
}
