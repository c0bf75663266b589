package com.ralnolor.home.forum.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import b.a.b.f_2;
import b.a.f.g;
import b.a.f.h;
import b.a.y;

import com.d.a.d.d_2;
import com.d.a.j.e_2;
import com.ralnolor.home.application.LApplication;
import com.ralnolor.home.forum.image.ImageCompressor;
import com.ralnolor.home.forum.model.bean.Post;
import com.ralnolor.home.forum.model.bean.PostResponseBean;
import com.ralnolor.home.forum.model.api.CircleItemModel;
import com.ralnolor.home.forum.model.util.PostEvent;
import com.ralnolor.home.account.model.manager.UserManager;
import com.ralnolor.home.log.LogTrace;
import com.ralnolor.home.log.Logger;
import com.ralnolor.home.support.json.JsonUtils;
import com.ralnolor.home.thirdparty.analytics.Analytics;
import com.ralnolor.home.base.util.file.FileCacheUtils;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads a new post. It compresses the post's images, submits them with the content, and reports
 * each stage to subscribers as a PostEvent with a numeric code.
 */
public class PostThreadService extends Service {
    public static final String EXTRA_POST = "post";

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Used only as a started service; binding returns null.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Work starts only when the extra is a Post. Any other value, or no value, is ignored.
        Serializable post = intent.getSerializableExtra(EXTRA_POST);
        if (post instanceof Post) {
            uploadPostImages((Post) post);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void uploadPostImages(final Post post) {
        y.a(post.getImages())
                .c(b.a.m.a_2.b())
                .a(b.a.m.a_2.b())
                .o(new h<List<String>, List<String>>() {
                    @Override
                    public List<String> a(@f_2 List<String> list) throws Exception {
                        // Compressed paths replace the originals one for one and in the same
                        // order. That order fixes the image_N field numbers in submitPost.
                        List<String> images = new ArrayList<>();
                        for (String raw : list) {
                            images.add(ImageCompressor.compress(getApplicationContext(), raw));
                        }
                        return images;
                    }
                })
                .a(b.a.a.b.a_2.a())
                .b(new g<List<String>>() {
                           @Override
                           public void a(List<String> images) throws Exception {
                               // Both ids come from the post itself. The local id names the upload
                               // task and its callback tag, and the server id goes to the API.
                               submitPost(post, images, post.getLocalId(), post.getServerId());
                           }
                       }
                        , new g<Throwable>() {
                            @Override
                            public void a(Throwable throwable) throws Exception {
                                // posted failed
                                e_2 task = new e_2();
                                task.I = post;
                                EventBus.a().d(new PostEvent(post, 2, task));
                                Analytics.trackEvent(LApplication.instance,LogTrace.callerMessage(throwable.toString()));
                            }
                        });
    }

    /**
     * submit post
     *
     * @param images post's images
     */
    private void submitPost(final Post post, List<String> images, final String localPostId, long postId) {
        com.d.a.k.f_2 key = (com.d.a.k.f_2) CircleItemModel.postCircle(UserManager.getInstance().getUser(), postId, post.getContent(), post.getGid()).a(new d_2());
        if (null != images) {
            // Files are sent as image_0, image_1 and so on, in list order. A null list submits
            // only the text.
            for (int i = 0; i < images.size(); i++) {
                String imgPath = images.get(i);
                key.a("image_" + i, new File(imgPath));
            }
        }
        // The local post id is the task key; the failure callback uses that same key.
        final com.d.c.c.b_2 task = com.d.c.c_2.a(String.valueOf(localPostId), key).a(post).a();

        task.a(new com.d.c.c.a_2<String>("post_tag" + localPostId) {
            @Override
            public void a(e_2 task) {
                Post post = (Post) task.I;
                EventBus.a().d(new PostEvent(post, 0, task));
            }

            @Override
            public void b(e_2 task) {
                Logger.debug("progress:" + task.toString());
                Post post = (Post) task.I;
                EventBus.a().d(new PostEvent(post, 1, task));
            }

            @Override
            public void c(e_2 task) {
                // posted failed
                com.d.c.b_2.a().d(String.valueOf(localPostId));
                Post post = (Post) task.I;
                EventBus.a().d(new PostEvent(post, 2, task));
                // Compressed copies are deleted after a failure and after any response, but not on
                // progress or the other callbacks.
                clearPostCache(getApplicationContext());
            }

            @Override
            public void a(String response, e_2 task) {
                Logger.debug("onFinish:" + response + " " + task.toString());
                PostResponseBean postResponseBean = null;
                try {
                    // The response is a JSON envelope, for example
                    // {"status":1,"info":"","data":{...}}. When data parses to nothing, an empty
                    // bean is still created so status and info are kept.
                    JSONObject jsonObject = new JSONObject(response);
                    String dataString = jsonObject.optString("data");
                    postResponseBean = JsonUtils.parse(dataString, PostResponseBean.class);
                    if (null == postResponseBean) {
                        postResponseBean = new PostResponseBean();
                    }
                    postResponseBean.set_status(jsonObject.optInt("status"));
                    postResponseBean.set_info(jsonObject.optString("info"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    Analytics.trackEvent(getApplicationContext(),LogTrace.callerMessage(e.toString()));
                }
                // Only status 1 counts as success. A body that isn't valid JSON (the bean stays
                // null) or any other status sends code 2. On success the returned tid becomes the
                // post's server id before code 3 is sent.
                if (null == postResponseBean || postResponseBean.get_status() != 1) {
                    Post post = (Post) task.I;
                    EventBus.a().d(new PostEvent(post, 2, task));
                } else {
                    Post post = (Post) task.I;
                    post.setServerId(postResponseBean.getTid());
                    EventBus.a().d(new PostEvent(post, 3, task));
                }
                clearPostCache(getApplicationContext());
            }

            @Override
            public void d(e_2 task) {
                Post post = (Post) task.I;
                EventBus.a().d(new PostEvent(post, 4, task));
            }
        });
        task.b();
    }

    private void clearPostCache(Context context) {
        try {
            // Removes the whole compression directory, not just this post's files. A failed delete
            // is logged and tracked, never thrown.
            FileCacheUtils.deleteDirectory(ImageCompressor.getCompressDir(context));
        } catch (IOException e) {
            e.printStackTrace();
            Analytics.trackEvent(context,LogTrace.callerMessage(e.toString()));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
