/*
 * Robolectric tests of the message tab's three lists: replies, circle messages and likes. Each
 * signed-in test signs a user in from the me tab and opens a list by its selector index. It then
 * waits for the backend's first row and checks the row's texts, the screen a tap opens and the
 * reply box. Two tests hold a request behind a latch-controlled interceptor, close every screen,
 * then release the request, so they check that a late answer does no harm and that a failure is
 * still reported. The signed-out test checks each list's login button and that signing in fills
 * the list.
 */
package com.ralnolor.home.account;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralnolor.home.R;
import com.ralnolor.home.TestBackend;
import com.ralnolor.home.account.ui.activity.LoginActivity;
import com.ralnolor.home.account.ui.fragment.MessageCircleFragment;
import com.ralnolor.home.account.ui.fragment.MessageLikeFragment;
import com.ralnolor.home.account.ui.fragment.MessageReplyFragment;
import com.ralnolor.home.feed.ui.activity.FeedDetailActivity;
import com.ralnolor.home.feed.ui.view.entity.CommentSingleEntity;
import com.ralnolor.home.forum.ui.activity.CircleDetailActivity;
import com.ralnolor.home.forum.ui.view.entity.CircleMessageItemEntity;
import com.ralnolor.home.ui.activity.MainActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import static com.ralnolor.home.account.AccountScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 8: the message centre's three lists, signed in and signed out. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @After
    public void close() {
        // closeAll also puts back the HTTP client that intercept replaced, so a held network never
        // leaks into the next test.
        closeAll();
    }

    /**
     * Set by each test; assertOpened reads the next intent that this screen started.
     */
    private MainActivity main;

    private void assertOpened(Class<?> screen, String extra, String id) {
        // getNextStartedActivity removes the intent it returns, so repeated calls check the
        // started screens in order.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra(extra));
    }

    @Test
    public void replyListShowsTheOtherUsersReplyAndOpensTheArticle() {
        main = startMain();
        signInFromMeTab(main);
        // Index 0 selects the reply list; firstRow blocks until the adapter holds data and lays
        // the rows out.
        View row = firstRow(main, showList(main, 0, MessageReplyFragment.class));
        assertEquals("阿花", text(row, R.id.tv_name));
        assertEquals("请问收纳盒是在哪里买的？", text(row, R.id.tv_comment_content));
        tap(row);
        // Tapping the whole row opens the article detail, with its id passed as the string extra
        // "aid".
        assertOpened(FeedDetailActivity.class, "aid", "101");

        // replying back through the comment dialog
        tap(row.findViewById(R.id.tv_reply));
        // In the reply list the reply control opens a Dialog, whereas the circle list uses a
        // PopupWindow; assertSent handles both through a showing check.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertSent(dialog.getWindow().getDecorView(), dialog::isShowing);
    }

    /** Types a reply into the comment box and sends it; the box closes once the backend took it. */
    private static void assertSent(View box, BooleanSupplier showing) {
        // The box must be showing before anything is typed, or the later wait for it to close
        // would pass at once.
        assertTrue(showing.getAsBoolean());
        ((EditText) box.findViewById(R.id.edit_text)).setText("谢谢");
        tap(box.findViewById(R.id.send_btn));
        // The box closes only after the backend has accepted the reply, so this wait also covers
        // the network round trip.
        TestBackend.waitFor(() -> !showing.getAsBoolean());
    }

    @Test
    public void circleMessagesShowTheOtherUsersReplyAndOpenThePost() {
        main = startMain();
        signInFromMeTab(main);
        View row = firstRow(main, showList(main, 1, MessageCircleFragment.class));
        assertEquals("阿花", text(row, R.id.tv_name));
        assertEquals("求链接！", text(row, R.id.tv_comment_content));
        // In this list the tap goes to the bottom info view, which opens the circle post with its
        // id in the "tid" extra.
        tap(row.findViewById(R.id.tv_info_bottom));
        assertOpened(CircleDetailActivity.class, "tid", "3001");

        // replying back in the comment popup
        tap(row.findViewById(R.id.tv_reply));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The hint is expected to be "回复" followed by the replied user's nickname and a colon.
        assertEquals("回复阿花:", ((EditText) popup.getContentView().findViewById(R.id.edit_text)).getHint().toString());
        assertSent(popup.getContentView(), popup::isShowing);
    }

    /** A circle message quoting a comment whose user is missing shows the quoted text. */
    @Test
    public void circleMessageQuotingAMissingUserShowsTheQuotedText() {
        main = startMain();
        signInFromMeTab(main);
        Fragment list = showList(main, 1, MessageCircleFragment.class);
        firstRow(main, list);
        RecyclerView rows = (RecyclerView) list.getView().findViewById(R.id.recycler_view);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rows.getAdapter();
        CommentSingleEntity quote = new CommentSingleEntity();
        quote.setText("原来的评论");
        ((CircleMessageItemEntity) adapter.getItem(0)).setQuote(quote);
        // The quote is set on the loaded item and only that row is rebound. Adapter positions
        // include header views, so the first item sits at the header count, not at 0.
        adapter.notifyItemChanged(adapter.getHeaderLayoutCount());
        layout(main);
        View row = rows.findViewHolderForAdapterPosition(adapter.getHeaderLayoutCount()).itemView;
        // The quoted text follows a colon and two spaces, with no user name in front, because the
        // quote has no user.
        assertEquals(":  原来的评论", text(row, R.id.tv_comment_reply));
    }

    /** The user leaves the message centre while a reply to a circle message is on its way; its answer comes later. */
    @Test
    public void circleReplyAnsweredAfterLeaving() {
        main = startMain();
        signInFromMeTab(main);
        View row = firstRow(main, showList(main, 1, MessageCircleFragment.class));
        tap(row.findViewById(R.id.tv_reply));
        View box = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) box.findViewById(R.id.edit_text)).setText("谢谢");
        // The latch holds the reply request inside the interceptor until every screen is gone.
        CountDownLatch answer = new CountDownLatch(1);
        // Passing false means the held request goes on to the backend once it is released.
        intercept(held(answer, false));
        tap(box.findViewById(R.id.send_btn));
        // Because the screens close before the release, the answer reaches an app whose screens
        // are destroyed; the test passes if nothing throws.
        closeAll();
        answer.countDown();
        // Waits until the dispatcher has no running calls, then idles the main looper so the
        // callbacks run.
        untilRequestsEnd();
    }

    /** The user leaves the message centre while a like of a reply is on its way; its failure is still told. */
    @Test
    public void likeFailingAfterLeavingIsStillTold() {
        main = startMain();
        signInFromMeTab(main);
        View row = firstRow(main, showList(main, 0, MessageReplyFragment.class));
        CountDownLatch answer = new CountDownLatch(1);
        // Passing true makes the held request fail with an IOException once it is released.
        intercept(held(answer, true));
        tap(row.findViewById(R.id.tv_like));
        closeAll();
        answer.countDown();
        untilRequestsEnd();
        // The toast joins "fail:" with the exception message, and it still appears after the
        // list's screen is gone.
        assertEquals("fail:connection lost", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void likeListShowsTheOtherUsersLikeAndOpensTheArticle() {
        main = startMain();
        signInFromMeTab(main);
        View row = firstRow(main, showList(main, 2, MessageLikeFragment.class));
        assertEquals("阿花", text(row, R.id.tv_name));
        // The expected text is the like_info string formatted with the article's text and a count
        // of 1.
        assertEquals(main.getString(R.string.like_info, "这个收纳办法很实用，我家已经用上了。", "1"),
                text(row, R.id.tv_comment_reply));
        tap(row);
        assertOpened(FeedDetailActivity.class, "aid", "101");
    }

    @Test
    public void loggedOutListsAskToLogIn() {
        main = startMain();
        // The array follows selector order, so index i opens lists[i].
        Class<?>[] lists = {MessageReplyFragment.class, MessageCircleFragment.class, MessageLikeFragment.class};
        Fragment list = null;
        Intent next = null;
        for (int i = 0; i < lists.length; i++) {
            list = showList(main, i, (Class<? extends Fragment>) lists[i]);
            View login = list.getView().findViewById(R.id.tv_empty_button);
            assertEquals(View.VISIBLE, login.getVisibility());
            tap(login);
            // Each list's button starts LoginActivity, and the last such intent is kept for the
            // sign-in below.
            next = shadowOf(main).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        }
        // signing in there fills the list
        weChatAs("1001");
        // startOver starts that login intent over the main screen. After the sign-in and back(),
        // the last list shown, which is the like list, must load its first row.
        LoginActivity login = startOver(next);
        tap(login.findViewById(R.id.login_btn));
        TestBackend.waitFor(login::isFinishing);
        back();
        assertEquals("阿花", text(firstRow(main, list), R.id.tv_name));
    }
}
