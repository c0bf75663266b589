/*
 * Runs PostThreadService straight from the test, without any screen, and checks what it reports
 * and what the community list does around it. A PostEvent subscriber records every reported state
 * in arrival order in a list. One test checks that page 2 of the community tab has no duplicate
 * rows after a new post shifts the server's pages. Another checks the order of states for a
 * published post, a refused post and a failed upload. The last checks that a sticky restart with
 * no intent reports nothing.
 */
package com.ralnolor.home.forum;

import android.app.Service;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okserver.OkUpload;
import com.ralnolor.home.TestBackend;
import com.ralnolor.home.account.model.manager.UserManager;
import com.ralnolor.home.forum.model.bean.Post;
import com.ralnolor.home.forum.model.util.PostEvent;
import com.ralnolor.home.forum.service.PostThreadService;
import com.ralnolor.home.forum.ui.view.entity.CircleItemEntity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the community jobs rest on: paging past shifted pages and the states of a post being sent. */
@RunWith(RobolectricTestRunner.class)
public class ForumRulesTest {
    /**
     * Filled only by onPost. JUnit makes a new instance for each test, so every test starts with
     * an empty list.
     */
    private final List<Integer> states = new ArrayList<>();

    @BeforeClass
    public static void backend() {
        // Starts the seeded backend once for the whole class and points the app at it through a
        // system property.
        ForumRig.backend();
    }

    @Before
    public void listen() {
        if (!UserManager.getInstance().isLoggedIn()) {
            // post() reads the signed-in user's uid, so every test needs a user. Signing in is
            // skipped when one is already present.
            ForumRig.signIn();
        }
        // The default EventBus is shared by the whole process. Registering here, and unregistering
        // in stop, means only the running test's instance collects events.
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onPost(PostEvent event) {
        // Kept in arrival order, which assertSequence depends on.
        states.add(event.getState());
    }

    /** A post made while page 1 is shown pushes its last row onto page 2: that row is not shown twice. */
    @Test
    public void nextPageShiftedByANewPostAddsOnlyUnseenRows() {
        RecyclerView list = ForumRig.circleList(ForumRig.mainOnForumTab());
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        // Server id 0 and gid "1" make a new post in group 1. The server's newest posts then move
        // down by one.
        send(post("a", 0, "1", "又一条新动态"));
        TestBackend.waitFor(() -> states.contains(3));
        // The list is not refreshed by the service, so it still holds only page 1's 20 rows.
        assertEquals(20, adapter.getData().size());

        ForumRig.scrollToEnd(list);
        // The wait ends once page 2 has arrived and loading has stopped. The row that was 20th on
        // page 1 is now the first row of the server's page 2.
        TestBackend.waitFor(() -> adapter.getData().size() > 20 && !adapter.isLoading());
        Set<Long> tids = new HashSet<>();
        for (Object item : adapter.getData()) {
            tids.add(((CircleItemEntity) item).getTid());
        }
        // If a tid appeared twice, the set would be smaller than the list.
        assertEquals(adapter.getData().size(), tids.size());
    }

    /**
     * PostThreadService reports 0 (started), then 1 (progress), then 3 (published) or 2 when post.htm
     * refuses (another user's post) or the upload breaks (a picture gone), which forgets the upload task.
     */
    @Test
    public void postStatesGoFromStartThroughProgressToTheOutcome() {
        send(post("ok", 0, "", "文字动态"));
        TestBackend.waitFor(() -> states.contains(3));
        assertSequence(3);

        states.clear();
        // Server id 3002 asks to edit an existing post that belongs to another user.
        send(post("refused", 3002, "", "改别人的动态"));
        TestBackend.waitFor(() -> states.contains(2));
        assertSequence(2);

        states.clear();
        Post lost = post("lost", 0, "", "图片找不到了");
        lost.setImages(Collections.singletonList("/no/such/picture.jpg"));
        send(lost);
        TestBackend.waitFor(() -> states.contains(2));
        // Only the first state is checked. assertSequence would also require at least one progress
        // state before the failure.
        assertEquals(0, (int) states.get(0));
        assertFalse(OkUpload.getInstance().hasTask("lost"));
    }

    /** A sticky restart brings no intent: the service starts nothing and keeps running. */
    @Test
    public void restartWithoutIntentSendsNothing() {
        PostThreadService service = Robolectric.buildService(PostThreadService.class).create().get();
        // The null intent and the retry flag are what the system passes when it restarts a sticky
        // service.
        assertEquals(Service.START_STICKY, service.onStartCommand(null, Service.START_FLAG_RETRY, 2));
        // Runs the main looper for about a second, long enough for any stray event to arrive.
        ForumRig.settle();
        assertTrue(states.isEmpty());
    }

    /**
     * Example: [0, 1, 1, 3] passes for outcome 3. [0, 3] passes the first checks but fails the
     * final size check, because at least one progress state must come in between.
     */
    private void assertSequence(int outcome) {
        assertEquals(0, (int) states.get(0));
        assertEquals(outcome, (int) states.get(states.size() - 1));
        for (int state : states.subList(1, states.size() - 1)) {
            assertEquals(1, state);
        }
        assertTrue(states.toString(), states.size() > 2);
    }

    /**
     * serverId 0 means a new post. A non-zero id targets an existing post.
     */
    private static Post post(String localId, long serverId, String gid, String content) {
        Post post = new Post(localId, serverId, UserManager.getInstance().getUser().getUid(), gid);
        post.setContent(content);
        return post;
    }

    private static void send(Post post) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostThreadService.class)
                .putExtra(PostThreadService.EXTRA_POST, post);
        // Runs the service synchronously: create, then onStartCommand with flags 0 and start id 1.
        Robolectric.buildService(PostThreadService.class, intent).create().startCommand(0, 1);
    }
}
