/*
 * Checks a circle post's detail screen, reached from the post's "see more" button on the community
 * tab. The list starts with the post itself at index 0 and holds its replies from index 2 onwards.
 * Page 1 is awaited, page 2 is fetched by scrolling to the end, and the reply ids must all differ.
 * A new comment and then a reply to an existing comment are sent, and each lands at index 2.
 */
package com.ralnolor.home.forum;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralnolor.home.R;
import com.ralnolor.home.TestBackend;
import com.ralnolor.home.forum.ui.activity.CircleDetailActivity;
import com.ralnolor.home.forum.ui.view.entity.CircleCommentEntity;
import com.ralnolor.home.forum.ui.view.entity.CircleItemEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 4: a circle post's detail, opened from "see more comments" on its row. */
@RunWith(RobolectricTestRunner.class)
public class CircleDetailTest {

    @BeforeClass
    public static void backend() {
        ForumRig.backend();
    }

    /** threadInfo.htm heads replies.htm page 1 then page 2; a comment and a reply to a comment are sent. */
    @Test
    public void seeMoreOpensThePostWithPagedRepliesAndReplying() {
        ForumRig.signIn();
        RecyclerView tab = ForumRig.circleList(ForumRig.mainOnForumTab());
        // Taps the see-more button of post 3001; the intent it starts must ask the screen to jump
        // to the comments.
        ForumRig.tap(ForumRig.circleRow(tab, 3001).findViewById(R.id.see_more_reply));
        CircleDetailActivity detail = ForumRig.next(CircleDetailActivity.class);
        assertTrue(detail.getIntent().getBooleanExtra("to_comments", false));

        RecyclerView list = (RecyclerView) detail.findViewById(R.id.recycler_view);
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        // Two head items plus a full first page of twenty replies.
        TestBackend.waitFor(() -> adapter.getData().size() >= 2 + 20);
        assertEquals(3001L, ((CircleItemEntity) adapter.getItem(0)).getTid());
        ForumRig.scrollToEnd(list);
        // The expected reply total after page 2 is three plus ForumRig.EXTRA.
        int replies = 3 + ForumRig.EXTRA;
        TestBackend.waitFor(() -> adapter.getData().size() == 2 + replies);
        Set<Long> rids = new HashSet<>();
        for (Object item : adapter.getData().subList(2, adapter.getData().size())) {
            rids.add(((CircleCommentEntity) item).getRid());
        }
        // A reply id repeated across the two pages would make the set smaller than the count.
        assertEquals(replies, rids.size());

        ForumRig.tap(detail.findViewById(R.id.comment_btn));
        ForumRig.send("沙发很好看");
        // The new comment raises the total by one and sits first among the replies, at index 2.
        TestBackend.waitFor(() -> adapter.getData().size() == 3 + replies);
        assertEquals("沙发很好看", ((CircleCommentEntity) adapter.getItem(2)).getComment().getText());

        // Row 3 holds an existing comment, and replying to it puts its author's name in the hint.
        ForumRig.tap(ForumRig.row(list, 3).findViewById(R.id.tv_reply));
        assertEquals("回复阿花:", ((EditText) ForumRig.topWindow().findViewById(R.id.edit_text)).getHint().toString());
        ForumRig.send("网上买的");
        TestBackend.waitFor(() -> adapter.getData().size() == 4 + replies);
        // The new reply quotes the comment it answers, not the text just sent.
        assertEquals("好漂亮，沙发是什么牌子？", ((CircleCommentEntity) adapter.getItem(2)).getQuote().getText());
    }
}
