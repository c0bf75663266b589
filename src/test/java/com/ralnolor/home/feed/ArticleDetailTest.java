/*
 * Opens article 101 through its /feed_detail link and checks the detail ListView row by row. The
 * title, text and picture rows and the like/share block sit at fixed positions; the comment rows
 * after them are reduced to marks so their order can be compared. Other tests tap the picture, the
 * font bar and the share bar, and rebind a picture row. Rows are read through getView(i, null,
 * list), so each check reads a freshly bound view.
 */
package com.ralnolor.home.feed;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnolor.home.R;
import com.ralnolor.home.TestBackend;
import com.ralnolor.home.feed.ui.activity.FeedDetailActivity;
import com.ralnolor.home.feed.ui.view.FeedDetailContentDownView;
import com.ralnolor.home.feed.ui.view.FeedDetailContentItemView;
import com.ralnolor.home.feed.ui.view.entity.FeedDetailEntity;
import com.ralnolor.home.support.imagepreview.ImagePreviewActivity;
import com.ralnolor.home.ui.activity.MainActivity;
import com.ralnolor.home.ui.view.entity.ImageEntity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.ralnolor.home.feed.FeedScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: the article detail opened by its link: title block, HTML text, like/share block, hot and all comments; the image preview, text size and sharing. */
@RunWith(RobolectricTestRunner.class)
public class ArticleDetailTest {

    /** Row marks: the comment section titles and a piece of each seeded comment on article 101. */
    private static final List<String> MARKS = Arrays.asList("热门评论", "全部评论", "请问收纳盒", "小户型真的需要", "这个收纳办法");

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @After
    public void close() {
        closeAll();
    }

    @Test
    public void linkShowsArticleBlocksAndHotAndAllComments() {
        MainActivity main = startMain();
        FeedDetailActivity detail = openLink(main, "/feed_detail?aid=101");
        ListView list = (ListView) detail.findViewById(R.id.listview);
        // More than 5 rows means the comment rows have arrived after the fixed blocks.
        until(() -> list.getAdapter().getCount() > 5);
        List<String> rows = rowTexts(list);
        assertTrue(rows.get(0).contains("小户型收纳的十个办法"));
        assertTrue(rows.get(1).contains("先说结论"));
        // Position 4 is the like/share block; positions 0 to 3 are the article's own blocks.
        assertTrue(list.getAdapter().getView(4, null, list) instanceof FeedDetailContentDownView);
        List<String> comments = new ArrayList<>();
        // From row 5 on: one row with no mark, then the hot header and 2 hot comments, then the
        // all header and all 3 comments, which come in a different order from the hot ones.
        for (String row : rows.subList(5, rows.size())) {
            comments.add(mark(row));
        }
        assertEquals(Arrays.asList(null, "热门评论", "小户型真的需要", "这个收纳办法",
                "全部评论", "小户型真的需要", "请问收纳盒", "这个收纳办法"), comments);
        // The count label shows 3, one for each seeded comment.
        assertEquals(detail.getString(R.string.feed_detail_comment_num, "3"),
                ((TextView) detail.findViewById(R.id.tv_comment_num)).getText().toString());
    }

    @Test
    public void imageOpensThePreviewAndTheBarChangesTextSizeAndShares() {
        FeedDetailActivity detail = openLink(startMain(), "/feed_detail?aid=101");
        ListView list = (ListView) detail.findViewById(R.id.listview);
        until(() -> list.getAdapter().getCount() > 5);
        // Row 2 is the picture block, and tapping its image must start ImagePreviewActivity.
        tap(list.getAdapter().getView(2, null, list).findViewById(R.id.iv_pic));
        assertEquals(ImagePreviewActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // The font choices open in a popup window; choosing big and confirming must make the text
        // row larger than the size read before.
        float standard = textSize(list);
        tap(detail.findViewById(R.id.tv_font));
        tap(shownInWindow(detail, R.id.tv_big));
        tap(shownInWindow(detail, R.id.tv_ok));
        until(() -> textSize(list) > standard);

        // The share panel is also a popup, and must show the WeChat entry.
        tap(detail.findViewById(R.id.tv_share));
        assertTrue(shownInWindow(detail, R.id.layout_share_weichat).isShown());
    }

    /** A picture row reused for a block whose picture has no image to load hides its picture. */
    @Test
    public void reusedPictureRowHidesThePictureItCannotLoad() {
        FeedDetailActivity detail = openLink(startMain(), "/feed_detail?aid=101");
        ListView list = (ListView) detail.findViewById(R.id.listview);
        until(() -> list.getAdapter().getCount() > 5);
        FeedDetailContentItemView row = (FeedDetailContentItemView) list.getAdapter().getView(2, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_pic).getVisibility());
        // A Content whose picture is an empty ImageEntity, bound to the row whose picture was
        // visible, must switch the picture to GONE.
        FeedDetailEntity.Content picOnly = new FeedDetailEntity.Content();
        picOnly.setPic(new ImageEntity());
        row.bindData(picOnly);
        assertEquals(View.GONE, row.findViewById(R.id.iv_pic).getVisibility());
    }

    /**
     * Row 1 is the text block; the size of its tv_content follows the chosen font.
     */
    private static float textSize(ListView list) {
        return ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_content)).getTextSize();
    }

    /** A view of a popup window shown over the screen. */
    private static View shownInWindow(FeedDetailActivity screen, int id) {
        // Robolectric's window manager shadow lists every attached root view; only a shown root
        // that contains the id counts, so popups that are no longer shown are skipped.
        for (View root : ((ShadowWindowManagerImpl) Shadow.extract(screen.getWindowManager())).getViews()) {
            if (root.findViewById(id) != null && root.isShown()) {
                return root.findViewById(id);
            }
        }
        throw new AssertionError("not shown");
    }

    /**
     * The first match in MARKS order wins; the method returns null when no mark matches.
     */
    private static String mark(String row) {
        for (String m : MARKS) {
            if (row.contains(m)) {
                return m;
            }
        }
        return null;
    }
}
