/*
 * Opens the current user's posts through the /mypost link and checks paging, opening a post's
 * detail, and editing a post. The community tab is opened first, so the link goes through that
 * same main screen. The tab is also where the edited post is expected to reappear. The edit goes
 * through the real editor and PostThreadService. It is checked in three places: the tab's first
 * row, the number of times that row appears, and the local database cache.
 */
package com.ralnolor.home.forum;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralnolor.home.R;
import com.ralnolor.home.TestBackend;
import com.ralnolor.home.forum.ui.activity.ForumPostDetailActivity;
import com.ralnolor.home.forum.ui.activity.MyPostActivity;
import com.ralnolor.home.forum.ui.activity.PostActivity;
import com.ralnolor.home.forum.ui.view.entity.CircleItemEntity;
import com.ralnolor.home.forum.ui.view.entity.PostItemEntity;
import com.ralnolor.home.helper.DatabaseHolder;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;

/** Job 7: my posts, opened by the /mypost link. */
@RunWith(RobolectricTestRunner.class)
public class MyPostTest {

    @BeforeClass
    public static void backend() {
        // The seed adds EXTRA posts of user 1001, which gives this list a second page.
        ForumRig.backend();
    }

    /**
     * myThreads.htm page 1 then page 2 appended; a row opens /postdetail, the swipe menu's edit /post,
     * whose edited post heads the community tab once and replaces its cached copy.
     */
    @Test
    public void pagedPostsOpenDetailAndEditor() {
        // Signs in unconditionally, since this class has no @Before step.
        ForumRig.signIn();
        RecyclerView tab = ForumRig.circleList(ForumRig.mainOnForumTab());
        MyPostActivity mine = ForumRig.openLink("/mypost", Collections.emptyMap(), MyPostActivity.class);
        RecyclerView list = (RecyclerView) mine.findViewById(R.id.recycler_view);
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        // Waits for page 1. Scrolling to the end then asks for page 2.
        TestBackend.waitFor(() -> adapter.getData().size() >= 20);
        ForumRig.scrollToEnd(list);
        // 3 + 21 = 24 posts in all. After 20 rows on page 1, page 2 must bring exactly 4.
        int posts = 3 + ForumRig.EXTRA;
        TestBackend.waitFor(() -> adapter.getData().size() == posts);
        Set<Integer> tids = new HashSet<>();
        for (Object item : adapter.getData()) {
            tids.add(((PostItemEntity) item).getTid());
        }
        // 24 distinct tids means page 2 repeated nothing from page 1.
        assertEquals(posts, tids.size());
        assertEquals(3102, ((PostItemEntity) adapter.getItem(1)).getTid());

        ForumRig.tap(ForumRig.row(list, 1));
        // The detail screen receives the tid as a string extra.
        assertEquals("3102", ForumRig.next(ForumPostDetailActivity.class).getIntent().getStringExtra("tid"));

        View row = ForumRig.row(list, 0);
        ForumRig.swipeLeft(row);
        // The first child of the swipe menu opened on row 0 is the edit action.
        ForumRig.tap(((ViewGroup) row.findViewById(R.id.swipe_right)).getChildAt(0));
        PostActivity editor = ForumRig.next(PostActivity.class);
        assertEquals("3001", editor.getIntent().getStringExtra("tid"));
        TextView text = (TextView) editor.findViewById(R.id.et_title);
        // The editor fetches the existing post, so the test waits until its text fills the field.
        TestBackend.waitFor(() -> "终于把客厅收拾好了，大家看看怎么样？".equals(text.getText().toString()));

        ForumRig.publish(editor, "客厅收拾好了，换了新窗帘");
        TestBackend.waitFor(() -> "客厅收拾好了，换了新窗帘".equals(ForumRig.circle(tab, 3001).getContent()));
        List<?> shown = ((BaseQuickAdapter) tab.getAdapter()).getData();
        // The edited post 3001 must now be the tab's first row.
        assertEquals(3001L, ((CircleItemEntity) shown.get(0)).getTid());
        // The edited post must appear only once in the tab, not as both a new row and its old row.
        assertEquals(1, Collections.frequency(shown, shown.get(0)));
        assertEquals("客厅收拾好了，换了新窗帘", DatabaseHolder.getDao().getCircleItemEntityDao().load(3001L).getContent());
    }
}
