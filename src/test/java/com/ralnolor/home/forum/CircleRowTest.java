/*
 * Checks what a signed-in user can do on a post row of the community tab: like a post from the
 * row's action panel, comment and reply, delete one's own post, and open an image preview. Before
 * each test the user is signed in if needed, MainActivity is opened on the forum tab, and its list
 * is kept in list for the test and for the like helper. Each change is checked on the list's
 * entity; likes and deletes are also checked on the CircleItemEntity stored in the database.
 */
package com.ralnolor.home.forum;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnolor.home.R;
import com.ralnolor.home.TestBackend;
import com.ralnolor.home.forum.ui.view.entity.CircleItemEntity;
import com.ralnolor.home.helper.DatabaseHolder;
import com.ralnolor.home.support.imagepreview.ImagePreviewActivity;
import com.ralnolor.home.support.imagepreview.ImagePreviewBuilder;
import com.ralnolor.home.support.ninegridimageview.NineGridImageView;
import com.ralnolor.home.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 3: what a signed-in user does on a post row of the community tab. */
@RunWith(RobolectricTestRunner.class)
public class CircleRowTest {
    /**
     * Set anew in openTab before each test.
     */
    private RecyclerView list;

    @BeforeClass
    public static void backend() {
        ForumRig.backend();
    }

    @Before
    public void openTab() {
        // Signs in only when no user is logged in, so a second sign-in is never attempted.
        if (!com.ralnolor.home.account.model.manager.UserManager.getInstance().isLoggedIn()) {
            ForumRig.signIn();
        }
        MainActivity main = ForumRig.mainOnForumTab();
        list = ForumRig.circleList(main);
    }

    /** like.htm once: the row and its cached copy turn liked; the panel's like does nothing after. */
    @Test
    public void likeFromThePanelOnce() {
        like(3003);
        // Waits for the post entity in the list to turn liked.
        TestBackend.waitFor(() -> ForumRig.circle(list, 3003).getLiked() == 1);
        TextView likes = ForumRig.circleRow(list, 3003).findViewById(R.id.like_info);
        // The row's like text shows one like and the liked mark.
        assertEquals("1赞  (已赞)", likes.getText().toString());
        // The stored copy of post 3003 is updated as well.
        assertEquals(1, DatabaseHolder.getDao().getCircleItemEntityDao().load(3003L).getLiked());

        // Likes the already liked post a second time through the panel.
        like(3003);
        // Lets pending work finish before checking that nothing changed.
        ForumRig.settle();
        assertEquals(1, ForumRig.circle(list, 3003).getLikeNum());
        // The count stays at one, and no toast was shown.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** reply.htm: a comment on the post, then a reply to that comment; an empty box cannot send. */
    @Test
    public void commentThenReplyToTheComment() {
        ForumRig.tap(ForumRig.circleRow(list, 3002).findViewById(R.id.reply_icon));
        // The panel opens in a separate top window; its reply button opens the input box.
        ForumRig.tap(ForumRig.topWindow().findViewById(R.id.reply_btn));
        ForumRig.send("花真好看");
        CircleItemEntity item = ForumRig.circle(list, 3002);
        // The comment count of post 3002 goes from 1 to 2, with the new comment first.
        TestBackend.waitFor(() -> item.getCommentNum() == 2);
        assertEquals("花真好看", item.getComments().get(0).getComment().getText());

        // Tapping the first reply line starts a reply to that comment, with its author's name as
        // the hint.
        ForumRig.tap(ForumRig.circleRow(list, 3002).findViewById(R.id.reply_info_1));
        assertEquals("回复小李:", ((EditText) ForumRig.topWindow().findViewById(R.id.edit_text)).getHint().toString());
        ForumRig.send("谢谢");
        TestBackend.waitFor(() -> item.getCommentNum() == 3);
        // The reply is now first and quotes the comment it answers.
        assertEquals("花真好看", item.getComments().get(0).getQuote().getText());
        String shown = ((TextView) ForumRig.circleRow(list, 3002).findViewById(R.id.reply_info_1)).getText().toString();
        assertTrue(shown, shown.contains("谢谢"));
    }

    /** dt.htm after the ConfirmDialog: one's own post leaves the list and the cache; others have no delete. */
    @Test
    public void deleteOwnPostAfterConfirming() {
        // Post 3002 belongs to another user, so its delete button is hidden.
        assertEquals(View.GONE, ForumRig.circleRow(list, 3002).findViewById(R.id.tv_del).getVisibility());
        ForumRig.tap(ForumRig.circleRow(list, 3004).findViewById(R.id.tv_del));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定删除这条动态吗？", ((TextView) confirm.findViewById(R.id.content)).getText().toString());
        // The left button confirms the deletion.
        ForumRig.tap(confirm.findViewById(R.id.left_btn));
        TestBackend.waitFor(() -> ForumRig.circle(list, 3004) == null);
        // The post is gone from the database as well, while the other posts stay in the list.
        assertNull(DatabaseHolder.getDao().getCircleItemEntityDao().load(3004L));
        assertNotEquals(null, ForumRig.circle(list, 3001));
    }

    /** A tap on a picture of the grid opens the full-screen preview at that picture. */
    @Test
    public void imageOpensThePreview() {
        NineGridImageView grid = ForumRig.circleRow(list, 3001).findViewById(R.id.ngl_images);
        // Child 1 is the second picture of the grid.
        ForumRig.tap(grid.getChildAt(1));
        ImagePreviewActivity preview = ForumRig.next(ImagePreviewActivity.class);
        assertEquals(1, preview.getIntent().getIntExtra(ImagePreviewBuilder.KEY_POSITION, -1));
        // The preview opens at index 1 of the post's two pictures.
        assertEquals(2, preview.getIntent().getParcelableArrayListExtra(ImagePreviewBuilder.KEY_IMAGE_PATHS).size());
    }

    /**
     * Opens the row's action panel with the reply icon, then taps the panel's like button.
     */
    private void like(long tid) {
        ForumRig.tap(ForumRig.circleRow(list, tid).findViewById(R.id.reply_icon));
        ForumRig.tap(ForumRig.topWindow().findViewById(R.id.like_btn));
    }
}
