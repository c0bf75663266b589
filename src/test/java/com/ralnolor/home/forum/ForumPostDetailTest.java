/*
 * Checks a forum thread's detail screen, opened through the /postdetail link for threads 3102 and
 * 3101. The adapter's data is a flat list in which title entities mark sections: the first title
 * heads the hot replies and the second heads all replies. indexOf and allReplies therefore find
 * items by class and order rather than by fixed indices. The first test pages the replies, likes
 * and shares the thread, and sends a comment and a reply while checking the reply total. The
 * second test strips a picture's size and checks how its row is laid out.
 */
package com.ralnolor.home.forum;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralnolor.home.R;
import com.ralnolor.home.TestBackend;
import com.ralnolor.home.account.model.manager.UserManager;
import com.ralnolor.home.forum.ui.activity.ForumPostDetailActivity;
import com.ralnolor.home.forum.ui.view.entity.ForumPostDetailEntity;
import com.ralnolor.home.forum.ui.view.entity.ForumPostDetailTitleEntity;
import com.ralnolor.home.forum.ui.view.entity.ReplyEntity;
import com.ralnolor.home.forum.ui.view.entity.ThreadDetailBottomEntity;
import com.ralnolor.home.ui.view.entity.ImageEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 6: a forum thread's detail, opened by the /postdetail link. */
@RunWith(RobolectricTestRunner.class)
public class ForumPostDetailTest {

    @BeforeClass
    public static void backend() {
        ForumRig.backend();
    }

    /** threadInfo.htm, hot and all replies of replies.htm page 1 then page 2, like, share and two replies. */
    @Test
    public void threadWithPagedRepliesLikeShareAndReply() {
        // The like and reply steps below need a logged-in user.
        ForumRig.signIn();
        ForumPostDetailActivity detail = ForumRig.openLink("/postdetail", Collections.singletonMap("tid", "3102"),
                ForumPostDetailActivity.class);
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.recycler_view);
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        // Waits until the all-replies section holds a full first page of twenty.
        TestBackend.waitFor(() -> allReplies(adapter).size() >= 20);
        int hotTitle = indexOf(adapter, ForumPostDetailTitleEntity.class, 0);
        assertEquals("热门回复", ((ForumPostDetailTitleEntity) adapter.getItem(hotTitle)).getTitle());
        // The first hot reply, right after its title, is 7007.
        assertEquals(7007L, ((ReplyEntity) adapter.getItem(hotTitle + 1)).getId());

        ForumRig.scrollToEnd(list);
        int replies = 1 + ForumRig.EXTRA;
        // After page 2 the section holds one plus ForumRig.EXTRA replies, all with distinct ids.
        TestBackend.waitFor(() -> allReplies(adapter).size() == replies);
        Set<Long> ids = new HashSet<>();
        for (Object reply : allReplies(adapter)) {
            ids.add(((ReplyEntity) reply).getId());
        }
        assertEquals(replies, ids.size());

        // The first ThreadDetailBottomEntity is the bottom row that holds the like and share
        // buttons.
        View bottom = ForumRig.row(list, indexOf(adapter, ThreadDetailBottomEntity.class, 0));
        ForumRig.tap(bottom.findViewById(R.id.tv_like));
        TextView likes = bottom.findViewById(R.id.tv_like);
        TestBackend.waitFor(() -> "1赞".equals(likes.getText().toString()));
        ForumRig.tap(bottom.findViewById(R.id.btn_wx_chat));
        // The share is checked through its log line: the last UMShareAPI message names the
        // platform, the screen and the thread's title text.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("UMShareAPI");
        String shared = logs.get(logs.size() - 1).msg;
        assertTrue(shared, shared.startsWith("share to WEIXIN from ForumPostDetailActivity: text=实木地板和复合地板怎么选"));

        ForumRig.tap(detail.findViewById(R.id.btn_comment));
        ForumRig.send("推荐复合地板");
        // The new comment is added first in the all-replies section.
        TestBackend.waitFor(() -> allReplies(adapter).size() == replies + 1);
        assertEquals("推荐复合地板", ((ReplyEntity) allReplies(adapter).get(0)).getComment().getText());
        // The comment count view shows 23 replies after the comment and 24 after the reply below.
        assertEquals("23条回复", ((TextView) detail.findViewById(R.id.tv_comment_num)).getText().toString());

        // Finds the data index of the new comment so that a reply to it can be opened.
        int first = adapter.getData().indexOf(allReplies(adapter).get(0));
        ForumRig.tap(ForumRig.row(list, first).findViewById(R.id.tv_reply));
        assertEquals("回复小李:", ((EditText) ForumRig.topWindow().findViewById(R.id.edit_text)).getHint().toString());
        ForumRig.send("谢谢建议");
        TestBackend.waitFor(() -> allReplies(adapter).size() == replies + 2);
        // The reply goes to the top and quotes the comment just sent.
        assertEquals("推荐复合地板", ((ReplyEntity) allReplies(adapter).get(0)).getQuote().getText());
        assertEquals("24条回复", ((TextView) detail.findViewById(R.id.tv_comment_num)).getText().toString());
    }

    /** A picture of the thread that comes without its size is shown at its own height. */
    @Test
    public void pictureWithoutSizeKeepsItsOwnHeight() {
        // Signs in only when no user is logged in.
        if (!UserManager.getInstance().isLoggedIn()) {
            ForumRig.signIn();
        }
        ForumPostDetailActivity detail = ForumRig.openLink("/postdetail", Collections.singletonMap("tid", "3101"),
                ForumPostDetailActivity.class);
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.recycler_view);
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        // Waiting for a third content block ensures that the second block, used below, is loaded.
        TestBackend.waitFor(() -> indexOf(adapter, ForumPostDetailEntity.class, 2) >= 0);
        ForumPostDetailEntity block = (ForumPostDetailEntity) adapter.getItem(indexOf(adapter, ForumPostDetailEntity.class, 1));
        // A new ImageEntity with only its URL set carries no width or height.
        ImageEntity unsized = new ImageEntity();
        unsized.setUrl(block.getPic().getUrl());
        block.setPic(unsized);
        // Adapter positions count header rows, so the data index is shifted by the header count.
        int row = adapter.getHeaderLayoutCount() + adapter.getData().indexOf(block);
        // Rebinds the row so that it is built from the sizeless picture.
        adapter.notifyItemChanged(row);
        View pic = ForumRig.row(list, row).findViewById(R.id.iv_pic);
        assertEquals(View.VISIBLE, pic.getVisibility());
        // With no size given, the picture must keep a WRAP_CONTENT height.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, pic.getLayoutParams().height);
    }

    /** The reply rows under the "all replies" title. */
    private static List allReplies(BaseQuickAdapter adapter) {
        // The second title entity heads all replies; while it is absent, an empty list is
        // returned, so waits on its size stay false.
        int all = indexOf(adapter, ForumPostDetailTitleEntity.class, 1);
        // subList is a view on the adapter's data, so callers fetch it again after each data
        // change.
        return all < 0 ? Collections.emptyList() : adapter.getData().subList(all + 1, adapter.getData().size());
    }

    /** The index of the n-th (from 0) item of a class. */
    private static int indexOf(BaseQuickAdapter adapter, Class<?> cls, int n) {
        List data = adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            // n is decremented only on a class match, because && skips the decrement otherwise;
            // for n = 1, the first match turns n into 0 and the second match returns its index.
            if (cls.isInstance(data.get(i)) && n-- == 0) {
                return i;
            }
        }
        // Reached when fewer than n + 1 items of the class exist.
        return -1;
    }
}
