/*
 * Checks the community tab of the main screen against the forum backend that ForumRig starts. One
 * test follows the tab through its whole life: the first page, the header views, paging, a
 * pull-down refresh and, after the server is stopped, a restart that must show page 1 from the
 * stored cache. The other test checks that actions taken while logged out lead only to the login
 * screen.
 */
package com.ralnolor.home.forum;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralnolor.home.R;
import com.ralnolor.home.TestBackend;
import com.ralnolor.home.account.ui.activity.LoginActivity;
import com.ralnolor.home.forum.ui.view.CircleGroupView;
import com.ralnolor.home.forum.ui.view.CircleTipsView;
import com.ralnolor.home.forum.ui.view.entity.CircleItemEntity;
import com.ralnolor.home.ui.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 1: the community tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class CircleTabTest {
    /**
     * Kept so that the first test can stop the backend and show that the cache is used.
     */
    private static BackendServer server;

    @BeforeClass
    public static void backend() {
        server = ForumRig.backend();
    }

    /**
     * First run: the guide and the group header (groups.htm) head the list of threads.htm page 1; the
     * end of the list brings page 2, a pull-down reloads page 1, and with the backend gone a new start
     * shows the page stored in the CircleItemEntity cache.
     */
    @Test
    public void tabLoadsPagesRefreshesAndKeepsTheFirstPageInTheCache() {
        MainActivity main = ForumRig.mainOnForumTab();
        View tab = ForumRig.tabView(main);
        RecyclerView list = tab.findViewById(R.id.recycler_view);
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        // Waits for page 1 of twenty posts, the first of which is 3001.
        TestBackend.waitFor(() -> adapter.getData().size() >= 20);
        assertEquals(3001L, ((CircleItemEntity) adapter.getItem(0)).getTid());

        ViewGroup headers = (ViewGroup) ForumRig.row(list, 0);
        // The header row holds the guide tips and the group view once both have loaded.
        TestBackend.waitFor(() -> headers.getChildCount() == 2);
        assertTrue(headers.getChildAt(0) instanceof CircleTipsView);
        CircleGroupView groups = (CircleGroupView) headers.getChildAt(1);
        RecyclerView groupList = groups.findViewById(R.id.recycler_view);
        // Lays out the inner list so that its group-name views exist.
        ForumRig.layout(groupList);
        List<String> names = new ArrayList<>();
        for (TextView name : ForumRig.all(groupList, TextView.class, new ArrayList<>())) {
            names.add(name.getText().toString());
        }
        assertEquals("[晒晒我家, 装修日记]", names.toString());
        // Confirming the guide removes it, leaving only the group view.
        ForumRig.tap(headers.getChildAt(0).findViewById(R.id.btn_ok));
        assertEquals(1, headers.getChildCount());

        ForumRig.scrollToEnd(list);
        // After page 2 the list holds four plus ForumRig.EXTRA posts; index 24 is the fifth post
        // after the twenty of page 1.
        TestBackend.waitFor(() -> adapter.getData().size() == 4 + ForumRig.EXTRA);
        assertEquals(3221L, ((CircleItemEntity) adapter.getItem(24)).getTid());

        list.scrollToPosition(0);
        ForumRig.layout(list);
        // Keeps the current data list, because the refresh is detected as a new list object rather
        // than as a change in count.
        List<?> shown = adapter.getData();
        ForumRig.pullDown(tab.findViewById(R.id.ptr_layout));
        // Compares by reference, so an in-place update of the same list would not end the wait.
        TestBackend.waitFor(() -> adapter.getData() != shown);
        assertEquals(3001L, ((CircleItemEntity) adapter.getItem(0)).getTid());

        // With the server stopped, a new start can only show stored posts.
        server.stop();
        BaseQuickAdapter cached = (BaseQuickAdapter) ForumRig.circleList(ForumRig.mainOnForumTab()).getAdapter();
        // Only page 1, twenty posts, comes back from the cache, with the author's nickname kept.
        assertEquals(20, cached.getData().size());
        assertEquals(3001L, ((CircleItemEntity) cached.getItem(0)).getTid());
        assertEquals("小李", ((CircleItemEntity) cached.getItem(0)).getUser().getNickname());
    }

    /** Logged out, liking, sending a comment and publishing open the login screen instead. */
    @Test
    public void loggedOutRowActionsOpenLogin() {
        MainActivity main = ForumRig.mainOnForumTab();
        RecyclerView list = ForumRig.circleList(main);
        ForumRig.tap(ForumRig.circleRow(list, 3003).findViewById(R.id.reply_icon));
        // Liking through the panel while logged out starts the login screen.
        ForumRig.tap(ForumRig.topWindow().findViewById(R.id.like_btn));
        ForumRig.next(LoginActivity.class);

        ForumRig.tap(ForumRig.circleRow(list, 3003).findViewById(R.id.reply_icon));
        ForumRig.tap(ForumRig.topWindow().findViewById(R.id.reply_btn));
        // Sending a comment while logged out also leads to the login screen.
        ForumRig.send("想说两句");
        ForumRig.next(LoginActivity.class);

        // The tab's pick-picture button, used to publish, leads to the login screen too.
        ForumRig.tap(ForumRig.tabView(main).findViewById(R.id.iv_select_pic));
        ForumRig.next(LoginActivity.class);
        // None of the attempts liked the post.
        assertEquals(0, ForumRig.circle(list, 3003).getLikeNum());
    }
}
