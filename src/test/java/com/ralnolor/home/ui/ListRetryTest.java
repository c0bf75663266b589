/*
 * Makes the community tab's first list load fail by stopping the backend before the main screen
 * starts. It then checks that the empty view is in its error state with a visible retry button.
 * Finally it restarts the server on the same port and taps retry, expecting posts to fill the list
 * and the empty view to go away.
 */
package com.ralnolor.home.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralnolor.home.R;
import com.ralnolor.home.TestBackend;
import com.ralnolor.home.forum.ui.fragment.CircleTabFragment;
import com.ralnolor.home.ui.activity.MainActivity;
import com.ralnolor.home.ui.view.ListEmptyView;
import com.ralnolor.home.ui.view.MainPagerIndicator;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import backend.BackendServer;

import static com.ralnolor.home.ui.UiSteps.tap;
import static com.ralnolor.home.ui.UiSteps.find;
import static com.ralnolor.home.ui.UiSteps.fragmentView;
import static com.ralnolor.home.ui.UiSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The list empty view's load-error state and its retry button, on the community tab. */
@RunWith(RobolectricTestRunner.class)
public class ListRetryTest {

    /**
     * Reassigned when the test restarts the server.
     */
    private static BackendServer server;

    @BeforeClass
    public static void backend() {
        server = TestBackend.start();
    }

    @Test
    public void failedListOffersRetryThatLoadsIt() throws IOException {
        // Kept so the restarted server answers at the address the app already calls.
        int port = server.port();
        // Stopped before the activity is built so that the very first load of the list fails.
        server.stop();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab 1 is the tab whose page holds CircleTabFragment.
        tap(find(main.getWindow().getDecorView(), MainPagerIndicator.class).getTabView(1));
        View page = fragmentView(main, CircleTabFragment.class);
        ListEmptyView empty = find(page, ListEmptyView.class);
        View retry = empty.findViewById(R.id.tv_empty_button);
        // The retry button only becomes visible once the failed load has reached the empty view.
        until(() -> retry.isShown());
        assertEquals(ListEmptyView.TYPE_ERROR, empty.getType());

        // The network is back: the retry loads the posts in place of the error.
        server = BackendServer.start(port);
        tap(retry);
        RecyclerView list = find(page, RecyclerView.class);
        // Waits for several loaded rows, which only the restarted server can supply.
        until(() -> list.getAdapter().getItemCount() > 2);
        assertTrue(!empty.isShown());
    }
}
