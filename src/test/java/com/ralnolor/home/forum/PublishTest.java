package com.ralnolor.home.forum;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralnolor.home.R;
import com.ralnolor.home.TestBackend;
import com.ralnolor.home.account.model.manager.UserManager;
import com.ralnolor.home.forum.image.ImageCompressor;
import com.ralnolor.home.forum.service.PostThreadService;
import com.ralnolor.home.forum.ui.activity.CircleListActivity;
import com.ralnolor.home.forum.ui.activity.PostActivity;
import com.ralnolor.home.forum.ui.view.PostImageItemView;
import com.ralnolor.home.forum.ui.view.entity.CircleItemEntity;
import com.ralnolor.home.helper.DatabaseHolder;
import com.ralnolor.home.support.album.AlbumActivity;
import com.ralnolor.home.ui.activity.MainActivity;
import com.lzy.okserver.OkUpload;
import com.lzy.okserver.upload.UploadTask;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: publishing a post, with pictures from the group list or text only from the editor. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    @BeforeClass
    public static void backend() {
        ForumRig.backend();
    }

    @Before
    public void signIn() {
        if (!UserManager.getInstance().isLoggedIn()) {
            ForumRig.signIn();
        }
    }

    /**
     * OkUpload keys its tasks by the post's local id, a clock reading, and the test clock starts over
     * with every test while OkUpload stays: forget the tasks as a new process would.
     */
    @After
    public void forgetUploads() {
        for (UploadTask<?> task : OkUpload.getInstance().getTaskList()) {
            OkUpload.getInstance().removeTask(task.progress.tag);
        }
    }

    /**
     * Album pictures → PostActivity → PostThreadService (compress, upload to post.htm, PostEvent): the
     * post heads its group list and the cache, and the server holds it with both pictures.
     */
    @Test
    public void postWithPicturesHeadsItsGroupList() throws IOException {
        CircleListActivity group = ForumRig.openLink("/circle_list", Collections.singletonMap("gid", "1"), CircleListActivity.class);
        RecyclerView list = (RecyclerView) group.findViewById(R.id.recycler_view);
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        TestBackend.waitFor(() -> adapter.getData().size() >= 20);

        PostActivity editor = pick(group, group.getWindow().getDecorView(), picture("sofa.png"), picture("lamp.jpg"));
        assertTrue(editor.findViewById(R.id.image12) instanceof PostImageItemView);
        // another post still uploading keeps its compressed picture when this one is done
        File compressed = ImageCompressor.getCompressDir(group);
        File otherPosts = new File(compressed, "other.jpg");
        compressed.mkdirs();
        assertTrue(otherPosts.createNewFile());
        ForumRig.publish(editor, "新沙发到了");
        TestBackend.waitFor(() -> "新沙发到了".equals(((CircleItemEntity) adapter.getItem(0)).getContent()));
        assertTrue(otherPosts.exists());
        assertFalse(new File(compressed, "sofa.png").exists());
        long tid = ((CircleItemEntity) adapter.getItem(0)).getTid();
        assertTrue(tid > 3221);
        assertEquals("1", DatabaseHolder.getDao().getCircleItemEntityDao().load(tid).getGid());

        list.scrollToPosition(0);
        ForumRig.layout(list);
        ForumRig.pullDown(group.findViewById(R.id.ptr_layout));
        TestBackend.waitFor(() -> ((CircleItemEntity) adapter.getItem(0)).getImages() != null
                && ((CircleItemEntity) adapter.getItem(0)).getImages().get(0).getOriginal().getUrl().startsWith("http"));
        assertEquals(tid, ((CircleItemEntity) adapter.getItem(0)).getTid());
        assertEquals(2, ((CircleItemEntity) adapter.getItem(0)).getImages().size());
    }

    /** A picture picked on the tab and removed in the editor: the text-only post heads the community tab. */
    @Test
    public void textOnlyPostHeadsTheTab() throws IOException {
        MainActivity main = ForumRig.mainOnForumTab();
        RecyclerView tab = ForumRig.circleList(main);
        PostActivity editor = pick(main, ForumRig.tabView(main), picture("chair.png"));
        ForumRig.tap(editor.findViewById(R.id.image11).findViewById(R.id.tv_del));
        ForumRig.publish(editor, "只有文字");
        BaseQuickAdapter adapter = (BaseQuickAdapter) tab.getAdapter();
        TestBackend.waitFor(() -> "只有文字".equals(((CircleItemEntity) adapter.getItem(0)).getContent()));
        assertNull(((CircleItemEntity) adapter.getItem(0)).getImages());
        assertTrue(((CircleItemEntity) adapter.getItem(0)).getTid() > 3221);
    }

    /** The publish button, the album in SelectImagePopup and the album's answer: the editor opens. */
    private static PostActivity pick(Activity host, View list, String... pictures) {
        ForumRig.tap(list.findViewById(R.id.iv_select_pic));
        ForumRig.tap(ForumRig.topWindow().findViewById(R.id.from_album));
        Intent album = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        shadowOf(host).receiveResult(album, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("output_image_list", new ArrayList<>(Arrays.asList(pictures))));
        return ForumRig.next(PostActivity.class);
    }

    private static String picture(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), name.endsWith("png") ? "png" : "jpg", file);
        return file.getAbsolutePath();
    }
}
