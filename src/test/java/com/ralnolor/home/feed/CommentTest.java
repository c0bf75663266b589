/*
 * Signs in, posts comments and replies on article details, then reads the detail ListView rows as
 * text to see where new rows land relative to the all-comments header and what the count label
 * shows. openSignedIn, send and loaded carry the shared flow: open the article by link, sign in
 * through the comment button if logged out, type into the latest CommentDialog and wait for it to
 * close. Sign-in state and posted comments carry over to a detail reopened within the same test.
 */
package com.ralnolor.home.feed;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnolor.home.R;
import com.ralnolor.home.TestBackend;
import com.ralnolor.home.account.model.manager.UserManager;
import com.ralnolor.home.account.ui.view.CommentItemView;
import com.ralnolor.home.account.ui.view.entity.CommentEntity;
import com.ralnolor.home.feed.ui.activity.FeedDetailActivity;
import com.ralnolor.home.feed.ui.dialog.CommentDialog;
import com.ralnolor.home.feed.ui.view.entity.CommentSingleEntity;
import com.ralnolor.home.ui.activity.MainActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.List;

import static com.ralnolor.home.feed.FeedScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 6: a comment and a reply through CommentDialog (reply.htm), shown under the all-comments header. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @After
    public void close() {
        closeAll();
    }

    @Test
    public void commentAndReplyAppearUnderAllCommentsAndReachTheServer() {
        MainActivity main = startMain();
        FeedDetailActivity detail = openSignedIn(main, 101);
        ListView list = loaded(detail);
        // Posting raises the count from the seeded 3 to 4 and puts the new comment first under the
        // all-comments header.
        tap(detail.findViewById(R.id.comment_btn));
        send("装修完再来看一遍");
        assertEquals(detail.getString(R.string.feed_detail_comment_num, "4"), commentCount(detail));
        List<String> rows = rowTexts(list);
        assertTrue(rows.get(allCommentsHeader(rows) + 1).contains("装修完再来看一遍"));

        // Replies to the comment in the last row; the reply then sits first under the header and
        // quotes that comment's author and text.
        tap(list.getAdapter().getView(rows.size() - 1, null, list).findViewById(R.id.tv_reply));
        send("在楼下超市买的");
        assertEquals(detail.getString(R.string.feed_detail_comment_num, "5"), commentCount(detail));
        rows = rowTexts(list);
        String reply = rows.get(allCommentsHeader(rows) + 1);
        assertTrue(reply.contains("在楼下超市买的") && reply.contains("小李:  这个收纳办法"));

        // A newly opened detail must show both posts, newest first, and the count 5, so they
        // outlast the first screen.
        FeedDetailActivity again = openLink(main, "/feed_detail?aid=101");
        rows = rowTexts(loaded(again));
        assertTrue(rows.get(allCommentsHeader(rows) + 1).contains("在楼下超市买的"));
        assertTrue(rows.get(allCommentsHeader(rows) + 2).contains("装修完再来看一遍"));
        assertEquals(detail.getString(R.string.feed_detail_comment_num, "5"), commentCount(again));
    }

    @Test
    public void firstCommentReplacesTheNoCommentsPlaceholder() {
        FeedDetailActivity detail = openSignedIn(startMain(), 103);
        ListView list = loaded(detail);
        List<String> rows = rowTexts(list);
        // Article 103 has no comments, so the second-to-last row carries the no-comment title.
        assertTrue(rows.get(rows.size() - 2).contains(detail.getString(R.string.no_comment_title)));
        tap(detail.findViewById(R.id.comment_btn));
        send("第一条评论");
        rows = rowTexts(list);
        // After the first comment the all header is second to last and the comment is the last
        // row, so the placeholder is gone.
        assertEquals(allCommentsHeader(rows), rows.size() - 2);
        assertTrue(rows.get(rows.size() - 1).contains("第一条评论"));
        assertEquals(detail.getString(R.string.feed_detail_comment_num, "1"), commentCount(detail));
    }

    /** A send that fails on the network closes the box but keeps the text for the next time it opens. */
    @Test
    public void failedSendKeepsTheTextAsADraft() {
        FeedDetailActivity detail = openSignedIn(startMain(), 102);
        loaded(detail);
        tap(detail.findViewById(R.id.comment_btn));
        // The interceptor throws on every request, so the send below fails on the network.
        intercept(chain -> {
            throw new IOException("connection lost");
        });
        CommentDialog dialog = (CommentDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText("网断了也别丢");
        tap(dialog.findViewById(R.id.send_btn));
        // The dialog closes even though the send failed.
        until(() -> !dialog.isShowing());

        // Reopening the box must show the unsent text again.
        tap(detail.findViewById(R.id.comment_btn));
        EditText again = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_text);
        assertEquals("网断了也别丢", again.getText().toString());
    }

    /** A reply quoting a comment whose user is missing still shows the quoted text. */
    @Test
    public void quoteWithoutItsUserShowsItsText() {
        CommentSingleEntity quote = new CommentSingleEntity();
        quote.setText("原来的评论");
        CommentEntity reply = new CommentEntity();
        reply.setQuote(quote);
        CommentItemView row = new CommentItemView(startMain());
        row.bindData(reply);
        // The quote has text but no user, so the expected line starts with the colon separator and
        // has no name.
        assertEquals(":  原来的评论", ((TextView) row.findViewById(R.id.tv_comment_reply)).getText().toString());
    }

    /** Opens an article by its link, signing in through the comment button first when logged out. */
    private static FeedDetailActivity openSignedIn(MainActivity main, long aid) {
        FeedDetailActivity detail = openLink(main, "/feed_detail?aid=" + aid);
        // A logged-out tap on the comment button opens the login screen that signInFrom completes;
        // a signed-in caller gets the detail back unchanged and must tap the button itself to open
        // the dialog.
        if (!UserManager.getInstance().isLoggedIn()) {
            tap(detail.findViewById(R.id.comment_btn));
            signInFrom(detail, "1001");
        }
        return detail;
    }

    /** Types into the shown comment dialog (whose send button stays off while empty) and sends. */
    private static void send(String text) {
        CommentDialog dialog = (CommentDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View sendButton = dialog.findViewById(R.id.send_btn);
        // The send button must be off while the box is empty and on once text is set.
        assertFalse(sendButton.isEnabled());
        ((EditText) dialog.findViewById(R.id.edit_text)).setText(text);
        assertTrue(sendButton.isEnabled());
        tap(sendButton);
        // The closing dialog marks the send as finished.
        until(() -> !dialog.isShowing());
    }

    private static ListView loaded(FeedDetailActivity detail) {
        ListView list = (ListView) detail.findViewById(R.id.listview);
        // More than 6 rows means comment rows are present beyond the fixed blocks.
        until(() -> list.getAdapter().getCount() > 6);
        return list;
    }

    /**
     * Finds the first row that contains the all-comments title and fails the test when there is
     * none.
     */
    private static int allCommentsHeader(List<String> rows) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).contains("全部评论")) {
                return i;
            }
        }
        throw new AssertionError("no all-comments header");
    }

    private static String commentCount(FeedDetailActivity detail) {
        return ((TextView) detail.findViewById(R.id.tv_comment_num)).getText().toString();
    }
}
