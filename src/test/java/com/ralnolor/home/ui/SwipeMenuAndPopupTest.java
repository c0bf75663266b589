/*
 * Five Robolectric tests of shared UI pieces, run through UiSteps against the local backend. A
 * swipe-out menu on a My posts row opens the editor for that row's post. The reply popup on a
 * circle list sits beside its icon, gives way to a bottom comment box on the screen's window, and
 * that box closes on Back. Further tests cover a long-press row drag through the adapter's drag
 * support, a ConfirmDialog shown again after an animated dismiss, and a loading popup hidden
 * before it could show.
 */
package com.ralnolor.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.ralnolor.home.R;
import com.ralnolor.home.TestBackend;
import com.ralnolor.home.forum.ui.activity.CircleListActivity;
import com.ralnolor.home.forum.ui.activity.MyPostActivity;
import com.ralnolor.home.forum.ui.activity.PostActivity;
import com.ralnolor.home.support.swiperecyclerview.SwipeMenuLayout;
import com.ralnolor.home.ui.activity.MainActivity;
import com.ralnolor.home.ui.dialog.ConfirmDialog;
import com.ralnolor.home.ui.fragment.LBaseFragment;
import com.ralnolor.home.ui.view.adapter.SwipeItemAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.ralnolor.home.ui.UiSteps.tap;
import static com.ralnolor.home.ui.UiSteps.drag;
import static com.ralnolor.home.ui.UiSteps.find;
import static com.ralnolor.home.ui.UiSteps.idle;
import static com.ralnolor.home.ui.UiSteps.nextStarted;
import static com.ralnolor.home.ui.UiSteps.openLink;
import static com.ralnolor.home.ui.UiSteps.layout;
import static com.ralnolor.home.ui.UiSteps.signIn;
import static com.ralnolor.home.ui.UiSteps.startMain;
import static com.ralnolor.home.ui.UiSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Swipe-out row menus (My posts) and popups shown at an anchor (the reply panel of a circle list). */
@RunWith(RobolectricTestRunner.class)
public class SwipeMenuAndPopupTest {

    @BeforeClass
    public static void backend() {
        // The handle is not kept because no test here restarts the server.
        TestBackend.start();
    }

    @Test
    public void editItemOfASwipedRowOpensThatPostsEditor() {
        // My posts lists the signed-in user's posts, so a user must be signed in first.
        signIn();
        MyPostActivity screen = openLink("/mypost", Collections.<String, String>emptyMap(), MyPostActivity.class);
        RecyclerView list = find(screen.getWindow().getDecorView(), RecyclerView.class);
        // User 1001's posts, newest first: 3001, 3102, 3004.
        until(() -> list.findViewHolderForAdapterPosition(2) != null);
        SwipeMenuLayout row = (SwipeMenuLayout) list.findViewHolderForAdapterPosition(1).itemView;
        // The row's vertical middle in list coordinates; every event of both drags uses this y.
        float y = row.getTop() + row.getHeight() / 2f;

        // Down at x 300, moves to 260, 180 and 100, up at 40: a 260 px leftward swipe that opens
        // the right menu.
        drag(list, y, 300, 260, 180, 100, 40);
        // Gives the menu time to settle open before its state is read.
        idle(300);
        assertTrue(row.isRightMenuOpen());
        View edit = ((ViewGroup) row.findViewById(R.id.swipe_right)).getChildAt(0);
        // The menu starts at the row's right edge and is brought in by scrollX. For example, with
        // width 1080, scrollX 240, edit left 0 and width 120, the centre is 1080 - 240 + 0 + 60 =
        // 900.
        float x = row.getWidth() - row.getScrollX() + edit.getLeft() + edit.getWidth() / 2f;
        // Two points mean down and then up at the same spot, which is a tap on the edit item.
        drag(list, y, x, x);

        Intent editor = nextStarted();
        assertEquals(PostActivity.class.getName(), editor.getComponent().getClassName());
        // The editor must receive the tid of the swiped row, not that of a neighbouring row.
        assertEquals("3102", editor.getStringExtra("tid"));
    }

    @Test
    public void replyPanelShowsBesideItsIconAndGivesWayToTheCommentBox() {
        CircleListActivity screen = openLink("/circle_list", Collections.singletonMap("gid", "1"), CircleListActivity.class);
        RecyclerView list = find(screen.getWindow().getDecorView(), RecyclerView.class);
        // Waits until some bound row shows its reply icon; replyIcon returns null until then.
        until(() -> replyIcon(list) != null);
        View icon = replyIcon(list);

        tap(icon);
        // The panel is a separate window, so it is looked up among the window roots rather than in
        // the activity's views.
        View panel = window(R.id.reply_btn);
        WindowManager.LayoutParams at = (WindowManager.LayoutParams) panel.getLayoutParams();
        int[] iconAt = new int[2];
        icon.getLocationInWindow(iconAt);
        float dp = screen.getResources().getDisplayMetrics().density;
        // Left of the icon with a 5 dp gap (give or take the pixel dpToPx rounds away), level with
        // its middle, at the panel layout's own height.
        assertEquals(iconAt[0] - 5 * dp, at.x + panel.getWidth(), 1);
        // The height is 36 dp rounded to pixels, for example 72 at density 2.0.
        assertEquals(Math.round(36 * dp), at.height);
        // The vertical centres must match, with integer halves on both sides.
        assertEquals(iconAt[1] + icon.getHeight() / 2, at.y + at.height / 2);

        tap(panel.findViewById(R.id.reply_btn));
        // Tapping reply must dismiss the panel before the comment box appears.
        assertFalse(panel.isAttachedToWindow());
        View box = window(R.id.edit_text);
        WindowManager.LayoutParams boxAt = (WindowManager.LayoutParams) box.getLayoutParams();
        // Only the vertical bits are compared, since horizontal gravity may be set as well.
        assertEquals(Gravity.BOTTOM, boxAt.gravity & Gravity.VERTICAL_GRAVITY_MASK);
        // The box must use the activity window's token and not, for example, the panel's.
        assertSame("on the screen's window", screen.getWindow().getDecorView().getWindowToken(), boxAt.token);

        // A full down and up Back press, then idling, so that the dismissal can run.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertFalse(box.isAttachedToWindow());
    }

    /** A whole row of My posts dragged by long press, also where drag by touch was asked for and no one listens to the drag. */
    @Test
    public void wholeRowDragsOnLongPressWithoutADragListener() {
        signIn();
        MyPostActivity screen = openLink("/mypost", Collections.<String, String>emptyMap(), MyPostActivity.class);
        RecyclerView list = find(screen.getWindow().getDecorView(), RecyclerView.class);
        until(() -> list.findViewHolderForAdapterPosition(1) != null);
        List<RecyclerView.ViewHolder> dragged = new ArrayList<>();
        // Allows up and down drags and no swipes; onMove returns false so rows never reorder, and
        // onSelectedChanged records every holder that enters the drag state.
        ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            @Override
            public boolean onMove(RecyclerView rv, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder holder, int state) {
                if (state == ItemTouchHelper.ACTION_STATE_DRAG) {
                    dragged.add(holder);
                }
            }
        });
        helper.attachToRecyclerView(list);
        SwipeItemAdapter<?, ?> adapter = (SwipeItemAdapter<?, ?>) list.getAdapter();
        // The adapter is given the test's helper, and the rows are rebound and laid out so that
        // the new binding is in place before the long press.
        adapter.enableDragItem(helper, 0, false);
        adapter.notifyDataSetChanged();
        layout(list);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
        // True only if a long-click listener on the row took the press.
        assertTrue(row.itemView.performLongClick());
        idle(600);
        // Exactly one drag, and it must be of the pressed row.
        assertEquals(Collections.singletonList(row), dragged);
    }

    /** A dialog closed with its exit animation shows its content when it is shown again. */
    @Test
    public void dialogClosedWithItsAnimationShowsItsContentAgain() {
        ConfirmDialog dialog = new ConfirmDialog(startMain());
        dialog.show();
        dialog.dismissAnimated();
        // Waits until the exit animation has finished and the dialog is gone.
        until(() -> !dialog.isShowing());
        dialog.show();
        idle();
        // The dialog's content must be visible again after it is shown a second time.
        assertEquals(View.VISIBLE, dialog.getWindow().getDecorView().findViewById(android.R.id.content).getVisibility());
    }

    /** A loading popup hidden before it got to show, as when a request ends at once, stays hidden. */
    @Test
    public void loadingHiddenBeforeItShowsStaysHidden() {
        MainActivity main = startMain();
        Busy busy = new Busy();
        // commitNow attaches the fragment at once, so showLoading runs on a fragment that is
        // already added.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, busy).commitNow();
        busy.showAndHideLoading();
        idle(500);
        PopupWindow latest = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Passes when there is no popup, when the popup is not showing, or when the showing popup
        // holds no ProgressBar.
        assertFalse(latest != null && latest.isShowing() && find(latest.getContentView(), ProgressBar.class) != null);
    }

    /** A screen of the app that shows its loading popup and hides it again in the same moment. */
    public static class Busy extends LBaseFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // An empty layout is enough; only the loading calls are under test.
            return new FrameLayout(inflater.getContext());
        }

        void showAndHideLoading() {
            // Show and hide in one call, with no looper turn between them.
            showLoading();
            hideLoading();
        }
    }

    private static View replyIcon(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View icon = list.getChildAt(i).findViewById(R.id.reply_icon);
            // Only an icon that is actually shown counts; rows can contain a hidden reply_icon.
            if (icon != null && icon.isShown()) {
                return icon;
            }
        }
        return null;
    }

    /** The window on screen (a popup) that holds a view with the id. */
    private static View window(int id) {
        // Checks each window root in turn; if no root holds the id, an AssertionError names the
        // missing id.
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (window.findViewById(id) != null) {
                return window;
            }
        }
        throw new AssertionError("no window shows " + id);
    }
}
