/*
 * Exercises channel position 0 of the home tab, whose FeedCardAdapter shows FeedCardEntity cards
 * told apart in the assertions by their tpl numbers. Stored state is a FeedDatasEntity snapshot
 * that holds the cards as JSON, plus two PrefsUtils timestamps. cachedThenRefreshed seeds all
 * three, starts the app, then forces a refresh by leaving the home tab and tapping it again. Each
 * test starts with an empty snapshot table and closes every screen afterwards.
 */
package com.ralnolor.home.feed;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralnolor.home.R;
import com.ralnolor.home.TestBackend;
import com.ralnolor.home.feed.ui.activity.FeedDetailActivity;
import com.ralnolor.home.feed.ui.fragment.FeedListFragment;
import com.ralnolor.home.feed.ui.view.entity.FeedCardEntity;
import com.ralnolor.home.feed.ui.view.entity.FeedDatasEntity;
import com.ralnolor.home.feed.ui.view.entity.FeedInfoEntity;
import com.ralnolor.home.helper.DatabaseHolder;
import com.ralnolor.home.model.cache2.PrefsUtils;
import com.ralnolor.home.ui.activity.MainActivity;
import com.ralnolor.home.ui.view.MainPagerIndicator;
import com.ralnolor.home.util.DateUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.ralnolor.home.feed.FeedScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: the card channel (channel 1): the greenDAO cache, feeds.htm pull-down and load-more, opening a card's article. */
@RunWith(RobolectricTestRunner.class)
public class CardChannelTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Before
    public void emptyDatabase() {
        DatabaseHolder.getDao().getFeedDatasEntityDao().deleteAll();
    }

    @After
    public void close() {
        closeAll();
    }

    @Test
    public void firstStartFetchesCardsLoadsMoreAndOpensTheArticle() {
        MainActivity main = startMain();
        FeedListFragment page = channel(main, 0);
        RecyclerView list = page.getView().findViewById(R.id.recycler_view);
        // The first page brings cards tpl 1 to 3, stored as a single snapshot row, not one row per
        // card.
        until(() -> tpls(list).size() == 3);
        assertEquals(1, DatabaseHolder.getDao().getFeedDatasEntityDao().loadAll().size());
        // Reaching the end of the list loads the next page, cards 4 to 6, which are added after
        // the first three.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        layout(list);
        until(() -> tpls(list).size() == 6);
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6), tpls(list));

        list.scrollToPosition(0);
        layout(list);
        // The first card's big image must open article 102 in FeedDetailActivity.
        tap(list.getLayoutManager().findViewByPosition(0).findViewById(R.id.card_big_img));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(FeedDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("102", next.getStringExtra("aid"));
    }

    @Test
    public void cachedCardsFirstThenHomeTabTapPutsNewerOnTopWithTip() {
        // With the last pull-down 60 before now, the refresh puts cards 1 to 3 above cached card
        // 7, which stays, and the tip reports 11.
        assertEquals(Arrays.asList(1, 2, 3, 7), cachedThenRefreshed(60));
        PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.new_feeds_tips, "11"),
                ((TextView) tip.getContentView().findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void pullDownAnHourAfterTheLastOneReplacesCardsAndStoredSnapshots() {
        // With the last pull-down 7200 before now, the refresh replaces card 7 entirely; the table
        // still holds one snapshot, now containing tpl 3.
        assertEquals(Arrays.asList(1, 2, 3), cachedThenRefreshed(7200));
        List<FeedDatasEntity> rows = DatabaseHolder.getDao().getFeedDatasEntityDao().loadAll();
        assertEquals(1, rows.size());
        assertTrue(rows.get(0).getFeedsJson().contains("\"tpl\":3"));
    }

    /** A stored snapshot of card 7, the last pull-down the given seconds ago; back on the home tab from another, a re-tap refreshes. */
    private static List<Integer> cachedThenRefreshed(long lastPullAgo) {
        // Every seeded time comes from this one value; the card and the snapshot are both 50000
        // older.
        long now = DateUtil.nowSeconds();
        FeedInfoEntity article = new FeedInfoEntity();
        article.setAid(114);
        article.setTitle("cached");
        FeedCardEntity card = new FeedCardEntity();
        card.setTpl(7);
        card.setLastts(now - 50000);
        card.setData(Collections.singletonList(article));
        // The card list is stored as Gson JSON, the form the other test later checks through
        // getFeedsJson.
        FeedDatasEntity snapshot = new FeedDatasEntity(null, 1, new Gson().toJson(Collections.singletonList(card)), now - 50000);
        DatabaseHolder.getDao().getFeedDatasEntityDao().insert(snapshot);
        // An init-refresh time of now lets the start show only cached card 7, which the first wait
        // below checks.
        PrefsUtils.putLong(RuntimeEnvironment.getApplication(), "time_millis_refresh_oninit1", now);
        // The difference between now and this pull-down time is the only input that differs
        // between the two tests, and it decides whether new cards go on top or replace the list.
        PrefsUtils.putLong(RuntimeEnvironment.getApplication(), "key_feed_refresh_time_1", now - lastPullAgo);

        MainActivity main = startMain();
        FeedListFragment page = channel(main, 0);
        RecyclerView list = page.getView().findViewById(R.id.recycler_view);
        until(() -> tpls(list).size() == 1);
        // Going to tab 1 and back, then tapping tab 0 again while it is selected, triggers the
        // refresh.
        MainPagerIndicator tabs = all(main.getWindow().getDecorView(), MainPagerIndicator.class).get(0);
        tap(tabs.getTabView(1));
        tap(tabs.getTabView(0));
        tap(tabs.getTabView(0));
        // Waits for both the refreshed list and the tip popup.
        until(() -> tpls(list).size() > 1 && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        return tpls(list);
    }

    private static List<Integer> tpls(RecyclerView list) {
        List<Integer> tpls = new ArrayList<>();
        // Each item is cast to FeedCardEntity, so the adapter is expected to hold cards only.
        for (Object o : ((com.ralnolor.home.feed.ui.view.adapter.FeedCardAdapter) list.getAdapter()).getData()) {
            tpls.add(((FeedCardEntity) o).getTpl());
        }
        return tpls;
    }
}
