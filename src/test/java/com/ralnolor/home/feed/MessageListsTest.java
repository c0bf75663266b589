/*
 * Checks the message tab's reply and like lists against the test backend. The test logs in through
 * the mine tab with a WeChat identity, switches the main indicator to tab 2, and then reads each
 * list from the child fragment of MessageTabFragment that owns it. The reply list must hold two
 * given comments in order. In the like list, the entry for article 101 is found, its row is laid
 * out and tapped, and the next started activity must be that article's detail screen with its id.
 */
package com.ralnolor.home.feed;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralnolor.home.R;
import com.ralnolor.home.TestBackend;
import com.ralnolor.home.account.model.manager.UserManager;
import com.ralnolor.home.account.ui.fragment.MessageLikeFragment;
import com.ralnolor.home.account.ui.fragment.MessageReplyFragment;
import com.ralnolor.home.account.ui.fragment.MessageTabFragment;
import com.ralnolor.home.account.ui.fragment.MyTabFragment;
import com.ralnolor.home.account.ui.view.entity.CommentEntity;
import com.ralnolor.home.account.ui.view.entity.MessageLikeItemEntity;
import com.ralnolor.home.feed.ui.activity.FeedDetailActivity;
import com.ralnolor.home.ui.activity.MainActivity;
import com.ralnolor.home.ui.view.MainPagerIndicator;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.ralnolor.home.feed.FeedScreens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 7: the message-centre lists the account part shows through this part's APIs (user/comments.htm, liked.htm). */
@RunWith(RobolectricTestRunner.class)
public class MessageListsTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @After
    public void close() {
        closeAll();
    }

    @Test
    public void messageTabListsRepliesToMeAndLikesAndOpensTheLikedArticle() {
        MainActivity main = startMain();
        // Sets the identity that the WeChat login returns; the tap below then logs in as user
        // 1001.
        weChatAs("1001");
        tap(page(main, MyTabFragment.class).getView().findViewById(R.id.login_btn));
        until(() -> UserManager.getInstance().isLoggedIn());
        // Tab index 2 of the first indicator found in the window is the message tab.
        tap(all(main.getWindow().getDecorView(), MainPagerIndicator.class).get(0).getTabView(2));

        MessageTabFragment messages = page(main, MessageTabFragment.class);
        BaseQuickAdapter<?, ?> replies = adapter(list(messages, MessageReplyFragment.class));
        // Waits for exactly two replies, expected to be ids 5002 and 5005 in that order.
        until(() -> replies.getData().size() == 2);
        List<Long> replyIds = new ArrayList<>();
        for (Object o : replies.getData()) {
            replyIds.add(((CommentEntity) o).getId());
        }
        assertEquals(Arrays.asList(5002L, 5005L), replyIds);

        ViewPager pages = messages.getView().findViewById(R.id.viewpager);
        // Moves the message pager to page 2, without animation, before the like list is looked up.
        pages.setCurrentItem(2, false);
        RecyclerView list = list(messages, MessageLikeFragment.class);
        BaseQuickAdapter<?, ?> likes = adapter(list);
        until(() -> !likes.getData().isEmpty());
        int article = -1;
        for (int i = 0; i < likes.getData().size(); i++) {
            MessageLikeItemEntity like = (MessageLikeItemEntity) likes.getData().get(i);
            // Keeps the index of the last entry whose type is info and whose id is 101; if none
            // matches, article stays -1.
            article = "info".equals(like.getType()) && like.getId() == 101 ? i : article;
        }
        // Lays out the list so that view holders exist for its rows.
        layout(list);
        // Adapter positions count header rows, so the data index is shifted by the header count;
        // with one header, data index 3 becomes position 4.
        tap(list.findViewHolderForAdapterPosition(article + likes.getHeaderLayoutCount()).itemView);
        // getNextStartedActivity takes the intent that the tap started.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(FeedDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("aid"));
    }

    private static BaseQuickAdapter<?, ?> adapter(RecyclerView list) {
        return (BaseQuickAdapter<?, ?>) list.getAdapter();
    }

    /**
     * Returns the recycler_view of the first child fragment of the given class, and fails the test
     * with an AssertionError when no such fragment exists.
     */
    private static RecyclerView list(MessageTabFragment messages, Class<?> type) {
        for (android.support.v4.app.Fragment f : messages.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView().findViewById(R.id.recycler_view);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
