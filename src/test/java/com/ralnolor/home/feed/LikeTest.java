/*
 * Checks liking on an article's detail screen against the test backend. The test opens article 101
 * from MainActivity by link, waits for the list to fill, and taps the like button in the row at
 * LIKE_BLOCK. The first tap, made while logged out, must start the login screen; after signing in,
 * a second tap must request like.htm and mark the row. Rows are rebuilt with no recycled view
 * before each check, so assertions read the adapter's data rather than the tapped view, and a
 * fresh detail screen must show the same liked state.
 */
package com.ralnolor.home.feed;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnolor.home.R;
import com.ralnolor.home.TestBackend;
import com.ralnolor.home.account.ui.activity.LoginActivity;
import com.ralnolor.home.feed.ui.activity.FeedDetailActivity;
import com.ralnolor.home.ui.activity.MainActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.ralnolor.home.feed.FeedScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: liking an article and a comment (like.htm): login first, then the liked state and count, kept when rows are rebuilt. */
@RunWith(RobolectricTestRunner.class)
public class LikeTest {

    /**
     * Adapter position of the row that holds the article's like button and count.
     */
    private static final int LIKE_BLOCK = 4;

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @After
    public void close() {
        closeAll();
    }

    @Test
    public void likeAsksForLoginThenLikesArticleAndCommentForGood() {
        MainActivity main = startMain();
        FeedDetailActivity detail = openLink(main, "/feed_detail?aid=101");
        ListView list = loaded(detail);
        View block = row(list, LIKE_BLOCK);
        tap(block.findViewById(R.id.btn_like));
        // peekNextStartedActivity leaves the intent queued; the first like only leads to the login
        // screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).peekNextStartedActivity().getComponent().getClassName());
        signInFrom(detail, "1001");

        // Recording starts after sign-in, so only the requests of the second tap are checked.
        List<String> urls = recordUrls();
        // Taps the same view object as before, which was built before sign-in.
        tap(block.findViewById(R.id.btn_like));
        until(() -> block.findViewById(R.id.btn_like).isSelected());
        assertTrue(urls.toString(), urls.stream().anyMatch(u -> u.startsWith("https://service.newsapp.example/app/v2/info/like.htm?")));
        // Rebuilding the row shows that the like state comes from the adapter's data.
        assertLiked(row(list, LIKE_BLOCK), "2");
        TextView commentLike = commentLikes(list);
        tap(commentLike);
        until(() -> "1".contentEquals(commentLike.getText()));
        assertEquals("1", commentLikes(list).getText().toString());

        // A second detail screen for the same article must still show both likes.
        ListView again = loaded(openLink(main, "/feed_detail?aid=101"));
        assertLiked(row(again, LIKE_BLOCK), "2");
        assertEquals("1", commentLikes(again).getText().toString());
    }

    private static ListView loaded(FeedDetailActivity detail) {
        ListView list = (ListView) detail.findViewById(R.id.listview);
        // Waits for more than LIKE_BLOCK + 5 rows, that is at least 10, so that the like row and
        // the later comment rows exist.
        until(() -> list.getAdapter().getCount() > LIKE_BLOCK + 5);
        return list;
    }

    /** A rebuilt row, as the list makes it when it scrolls back into view. */
    private static View row(ListView list, int position) {
        // Passing null as convertView forces a new view built from the current data.
        return list.getAdapter().getView(position, null, list);
    }

    /** The like count of the reply 5002 (no likes in the seed) in the all-comments section, its row rebuilt. */
    private static TextView commentLikes(ListView list) {
        // Searches from the last row backwards, so the last row containing that text is taken,
        // which is the one in the all-comments section. If no row matches, the index drops to -1
        // and get throws, failing the test.
        java.util.List<String> rows = rowTexts(list);
        for (int i = rows.size() - 1; ; i--) {
            if (rows.get(i).contains("请问收纳盒")) {
                return row(list, i).findViewById(R.id.tv_like);
            }
        }
    }

    private static void assertLiked(View block, String count) {
        assertTrue(block.findViewById(R.id.btn_like).isSelected());
        assertEquals(count, ((TextView) block.findViewById(R.id.tv_like)).getText().toString());
    }
}
