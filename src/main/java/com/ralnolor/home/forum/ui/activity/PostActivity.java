/*
 * Builds a post from text plus up to six local image paths, then hands it to PostThreadService.
 * onCreate reads the picked images, gid and tid from the intent and wires the views. loadPost then
 * picks EmptyLoader for a new post or ThreadDetailLoader when a tid is given, and fills the text
 * from the loaded post. The images list is the shared state: delete, album results and publish all
 * read or change it, and every change passes through showImages so the post button follows.
 * publish requires a logged-in user, completes the post, starts the service and finishes.
 */
package com.ralnolor.home.forum.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ralnolor.home.R;
import com.ralnolor.home.account.model.manager.UserManager;
import com.ralnolor.home.account.ui.activity.LoginActivity;
import com.ralnolor.home.forum.filter.LengthLimitFilter;
import com.ralnolor.home.forum.loader.EmptyLoader;
import com.ralnolor.home.forum.loader.PostLoader;
import com.ralnolor.home.forum.loader.ThreadDetailLoader;
import com.ralnolor.home.forum.model.bean.Post;
import com.ralnolor.home.forum.service.PostThreadService;
import com.ralnolor.home.forum.ui.view.ForumPostTitleView;
import com.ralnolor.home.forum.ui.view.PostImagesView;
import com.ralnolor.home.forum.ui.view.PostTitleView;
import com.ralnolor.home.router.ExtraKeys;
import com.ralnolor.home.support.album.Album;
import com.ralnolor.home.ui.activity.LBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布圈子动态：文字加最多 6 张图片。extras images（本地图片路径）和 gid 来自选图弹窗；
 * 路由 /post?tid= 带 tid 时先加载该帖子再编辑。发布交给 PostThreadService 在后台上传。
 */
public class PostActivity extends LBaseActivity {
    /**
     * Caps both the album's selectCount and the additions made in onActivityResult.
     */
    private static final int MAX_IMAGES = 6;
    /**
     * Lets onActivityResult recognize the album's result among any other results.
     */
    private static final int REQUEST_CODE_ALBUM = 4;

    private ForumPostTitleView titleView;
    private PostTitleView contentView;
    private PostImagesView imagesView;
    /**
     * Filled in place; publish hands the post a copy, not this list.
     */
    private final ArrayList<String> images = new ArrayList<>();
    private String gid;
    private String tid;
    /**
     * Kept as a field so onSuccess can ask it for the loaded post.
     */
    private PostLoader loader;
    // 编辑已有帖子时由loader加载
    private Post post;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post);

        Intent intent = getIntent();
        if (intent != null) {
            List<String> picked = intent.getStringArrayListExtra(ExtraKeys.KEY_IMAGES);
            // The extra is absent when nothing was picked, and addAll would throw on null.
            if (picked != null) {
                images.addAll(picked);
            }
            gid = intent.getStringExtra(ExtraKeys.KEY_GID);
            tid = intent.getStringExtra(ExtraKeys.KEY_TID);
        }
        // The Post built in publish then receives an empty gid instead of null.
        if (gid == null) {
            gid = "";
        }

        // Views come first, because loadPost uses titleView and contentView.
        initViews();
        loadPost();
    }

    private void initViews() {
        titleView = (ForumPostTitleView) findViewById(R.id.post_title_bar);
        titleView.setOnTitleClickListener(new ForumPostTitleView.OnTitleClickListener() {
            @Override
            public void onTitleClick(int type) {
                if (type == ForumPostTitleView.TYPE_BACK) {
                    finish();
                } else if (type == ForumPostTitleView.TYPE_POST) {
                    publish();
                }
            }
        });

        contentView = (PostTitleView) findViewById(R.id.post_content);
        // The text field is the one PostTitleView inflates into itself.
        EditText contentEdit = (EditText) contentView.findViewById(R.id.et_title);
        // setFilters replaces the EditText's existing filter array with this single length filter.
        contentEdit.setFilters(new InputFilter[]{new LengthLimitFilter(LengthLimitFilter.MAX_LENGTH, new LengthLimitFilter.OnLimitListener() {
            @Override
            public void onLimitReached() {
                Toast.makeText(PostActivity.this, R.string.forum_post_words_limited, Toast.LENGTH_SHORT).show();
            }
        })});
        // Every text change recomputes whether the post button is enabled.
        contentView.setTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updatePostButton();
            }
        });

        imagesView = (PostImagesView) findViewById(R.id.post_images);
        imagesView.setOnDeleteClickListener(new PostImagesView.OnDeleteClickListener() {
            @Override
            public void onDelete(int index) {
                // An index past the end is ignored rather than letting remove throw.
                if (index < images.size()) {
                    images.remove(index);
                    showImages();
                }
            }
        });
        imagesView.setOnAddImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAlbum();
            }
        });
        // Shows the images that came from the intent and sets the button's first state.
        showImages();
    }

    /**
     * 新帖子什么都不用加载；带 tid 时加载原帖内容
     */
    private void loadPost() {
        // isEmpty treats null and an empty tid alike, so both lead to EmptyLoader.
        if (TextUtils.isEmpty(tid)) {
            loader = new EmptyLoader(this, tid);
        } else {
            loader = new ThreadDetailLoader(this, tid);
        }
        // The button stays off while loading, so publish cannot run before the loaded post is in
        // place; onSuccess re-evaluates it.
        titleView.setPostBtnEnabled(false);
        loader.load(new PostLoader.LoadCallback() {
            @Override
            public void onSuccess() {
                // Stays null when the loader has no post, and publish then creates one.
                post = loader.getPost();
                if (post != null) {
                    contentView.setTitle(post.getContent());
                }
                updatePostButton();
            }

            @Override
            public void onError(String message) {
                // The loader has shown the message; there is nothing to edit.
                finish();
            }
        });
    }

    private void openAlbum() {
        // selectCount asks only for the free slots: with 2 images already chosen, 6 - 2 = 4 more
        // can be picked.
        Album.album(this)
                .requestCode(REQUEST_CODE_ALBUM)
                .toolBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .statusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark))
                .navigationBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark))
                .selectCount(MAX_IMAGES - images.size())
                .columnCount(3)
                .camera(false)
                .start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled picks are ignored.
        if (requestCode == REQUEST_CODE_ALBUM && resultCode == Activity.RESULT_OK) {
            ArrayList<String> picked = Album.parseResult(data);
            if (picked != null) {
                for (String path : picked) {
                    // The cap is checked again for each path: with 5 images and 3 picked, only the
                    // first is added, giving 6.
                    if (images.size() < MAX_IMAGES) {
                        images.add(path);
                    }
                }
            }
            showImages();
        }
    }

    private void showImages() {
        imagesView.setImages(images);
        updatePostButton();
    }

    /**
     * 有文字或者图片时才能发布
     */
    private void updatePostButton() {
        // For example, empty text with one image enables the button, while empty text with no
        // images disables it.
        titleView.setPostBtnEnabled(!TextUtils.isEmpty(contentView.getTitle()) || images.size() > 0);
    }

    private void publish() {
        // The post is left untouched, so publish can be tapped again after logging in.
        if (!UserManager.getInstance().isLoggedIn()) {
            LoginActivity.launch(this);
            return;
        }
        if (post == null) {
            // Runs only when nothing was loaded; an edited post keeps the fields it was loaded
            // with.
            post = new Post(null, 0, UserManager.getInstance().getUser().getUid(), gid);
        }
        // The local id names the upload task.
        post.setLocalId(String.valueOf(System.currentTimeMillis()));
        post.setContent(contentView.getTitle());
        // No images gives null instead of an empty list, and the copy keeps later edits to images
        // out of the post.
        post.setImages(images.size() > 0 ? new ArrayList<>(images) : null);
        // An invalid post returns silently, leaving the screen open with the new localId and
        // content already set.
        if (!post.isValid()) {
            return;
        }
        Intent intent = new Intent(this, PostThreadService.class);
        intent.putExtra(PostThreadService.EXTRA_POST, post);
        startService(intent);
        // The screen closes straight away, and the service carries out the upload after that.
        finish();
    }
}
