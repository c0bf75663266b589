/*
 * Checks a group's own post list, opened from the group header at the top of the community tab.
 * Tapping the first group in the header's inner list opens CircleListActivity with that group's
 * title. Page 1 is awaited, scrolling to the end loads the rest, and every post must belong to the
 * group. The back button must then finish the screen.
 */
package com.ralnolor.home.forum;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralnolor.home.R;
import com.ralnolor.home.TestBackend;
import com.ralnolor.home.forum.ui.activity.CircleListActivity;
import com.ralnolor.home.forum.ui.view.CircleGroupView;
import com.ralnolor.home.forum.ui.view.entity.CircleItemEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 2: a group's own list, opened from the group header of the community tab. */
@RunWith(RobolectricTestRunner.class)
public class CircleListTest {

    @BeforeClass
    public static void backend() {
        ForumRig.backend();
    }

    @Test
    public void groupHeaderOpensTheGroupsPagedList() {
        RecyclerView tab = ForumRig.circleList(ForumRig.mainOnForumTab());
        // Row 0 of the tab list is the header container; the group view appears in it once the
        // groups have loaded.
        ViewGroup headers = (ViewGroup) ForumRig.row(tab, 0);
        TestBackend.waitFor(() -> ForumRig.find(headers, CircleGroupView.class) != null);
        RecyclerView groups = ForumRig.find(headers, CircleGroupView.class).findViewById(R.id.recycler_view);
        ForumRig.tap(ForumRig.row(groups, 0));

        CircleListActivity group = ForumRig.next(CircleListActivity.class);
        assertEquals("晒晒我家", ((TextView) group.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = (RecyclerView) group.findViewById(R.id.recycler_view);
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        // Waits for a full first page of twenty posts before scrolling.
        TestBackend.waitFor(() -> adapter.getData().size() >= 20);
        ForumRig.scrollToEnd(list);
        // After page 2 the list holds two plus ForumRig.EXTRA posts.
        TestBackend.waitFor(() -> adapter.getData().size() == 2 + ForumRig.EXTRA);
        for (Object item : adapter.getData()) {
            long tid = ((CircleItemEntity) item).getTid();
            // Posts 3001 and 3002 and those above 3200 make up group 1; any other id fails the
            // test with that id in the message.
            assertTrue("not of group 1: " + tid, tid == 3001 || tid == 3002 || tid > 3200);
        }

        ForumRig.tap(group.findViewById(R.id.iv_back));
        assertTrue(group.isFinishing());
    }
}
