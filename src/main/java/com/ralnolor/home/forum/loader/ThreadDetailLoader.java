/*
 * Loads an existing thread so its post can be edited. load requests the thread detail for tid and
 * the signed-in user. On success it sets the inherited post to the thread's tid, the user's uid
 * and the joined text paragraphs, stores the title, and only then calls onSuccess. On failure it
 * shows the server message as a toast, passes it to onError and leaves post as it was.
 */
package com.ralnolor.home.forum.loader;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralnolor.home.account.model.manager.UserManager;
import com.ralnolor.home.model.BaseCallback;
import com.ralnolor.home.forum.api.ThreadDetailRequest;
import com.ralnolor.home.forum.model.bean.Post;
import com.ralnolor.home.forum.ui.view.entity.ForumPostDetailEntity;
import com.ralnolor.home.forum.ui.view.entity.SendPostItemEntity;
import com.ralnolor.home.forum.ui.view.entity.ThreadDetailEntity;
import com.ralnolor.home.forum.ui.view.entity.ThreadSummaryEntity;

import java.util.ArrayList;
import java.util.List;

public class ThreadDetailLoader extends PostLoader {

    private String tid;
    /**
     * Holds the request in flight; it is replaced on each load.
     */
    private ThreadDetailRequest model;
    private String title;
    private List<String> tags;

    public ThreadDetailLoader(Context context, String tid) {
        super(context);
        this.tid = tid;
    }

    @Override
    public void load(PostLoader.LoadCallback callback) {
        loadDetail(callback);
    }

    private void loadDetail(final PostLoader.LoadCallback callback) {
        String userid = UserManager.getInstance().getUser().getUid();
        model = new ThreadDetailRequest(com.ralnolor.home.forum.model.api.ThreadDetailRequest.createRequest(this, tid, userid),
                new BaseCallback<ThreadDetailEntity>() {
            @Override
            public void onNext(ThreadDetailEntity data) {
                super.onNext(data);
                List<ForumPostDetailEntity> contents = data.getContents();
                ThreadSummaryEntity summary = data.getSummary();

                // 内容
                post = new Post(null, summary.getTid(), UserManager.getInstance().getUser().getUid(), "");
                title = summary.getTitle();

                List editEntities = new ArrayList<>();
                StringBuilder text = new StringBuilder();
                for (int i = 0; i < contents.size(); i++) {
                    SendPostItemEntity editEntity = contents.get(i).toEditEntity();
                    editEntities.add(editEntity);
                    // 文字段落依次拼成帖子正文
                    if (editEntity.getItemType() == 1 && !TextUtils.isEmpty(editEntity.getText())) {
                        if (text.length() > 0) {
                            text.append('\n');
                        }
                        text.append(editEntity.getText());
                    }
                }
                post.setContent(text.toString());

                // Called only after post and title are set, so getPost and getTitle are ready by
                // then.
                callback.onSuccess();
            }

            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);
                Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                callback.onError(message);
            }
        });
        model.execute();
    }

    @Override
    protected String getTitle() {
        return title;
    }

    @Override
    protected List<String> getTags() {
        return tags;
    }
}
