/*
 * Uploads a forum post in the background as a started, unbound service. onStartCommand takes the
 * Post extra, uploadPostImages compresses every image path on an IO thread, then submitPost builds
 * a multipart request and hands it to OkUpload under the post's local id. The UI learns the
 * outcome only through EventBus PostEvent messages carrying the Post and a state code: 0 started,
 * 1 progress, 2 failed, 3 succeeded, 4 removed. After a failure or a finished upload,
 * clearPostCache deletes that post's compressed image copies.
 */
package com.ralnolor.home.forum.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.model.Progress;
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

public class PostThreadService extends Service {
    /**
     * Intent extra key under which callers must put a Post; any other type under this key is
     * ignored.
     */
    public static final String EXTRA_POST = "post";

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only by start intents.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Work starts only when the extra is a Post. Any other value, or no value, is ignored; a
        // sticky restart brings no intent at all.
        Serializable post = intent == null ? null : intent.getSerializableExtra(EXTRA_POST);
        if (post instanceof Post) {
            uploadPostImages((Post) post);
        }
        // Service's default return asks the system to restart the service after it is killed,
        // which is why a null intent must be handled above.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Compression runs on the IO scheduler; if any image fails to compress, nothing is submitted
     * and the error branch reports failure instead.
     */
    private void uploadPostImages(final Post post) {
        // A text-only post has no image list; it goes through with an empty one.
        Observable.just(post.getImages() != null ? post.getImages() : new ArrayList<String>())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new Function<List<String>, List<String>>() {
                    @Override
                    public List<String> apply(@NonNull List<String> list) throws Exception {
                        List<String> images = new ArrayList<>();
                        for (String raw : list) {
                            images.add(ImageCompressor.compress(getApplicationContext(), raw));
                        }
                        return images;
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<String>>() {
                           @Override
                           public void accept(List<String> images) throws Exception {
                               submitPost(post, images, post.getLocalId(), post.getServerId());
                           }
                       }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // posted failed
                                Progress task = new Progress();
                                task.extra1 = post;
                                // Code 2 is the same failure code the upload listener sends, so
                                // subscribers handle a compression failure and an upload failure
                                // alike.
                                EventBus.getDefault().post(new PostEvent(post, 2, task));
                                Analytics.trackEvent(LApplication.instance,LogTrace.callerMessage(throwable.toString()));
                                clearPostCache(getApplicationContext(), post);
                            }
                        });
    }

    /**
     * submit post
     *
     * @param images post's images
     */
    private void submitPost(final Post post, List<String> images, final String localPostId, long postId) {
        // The server id goes with the request alongside the content and group id; StringConvert
        // makes onFinish receive the raw response body as text.
        com.lzy.okgo.request.PostRequest request = CircleItemModel.postCircle(UserManager.getInstance().getUser(), postId, post.getContent(), post.getGid()).converter(new StringConvert());
        if (null != images) {
            // Files are named by position: three images become parts image_0, image_1 and image_2.
            for (int i = 0; i < images.size(); i++) {
                String imgPath = images.get(i);
                request.params("image_" + i, new File(imgPath));
            }
        }
        // The task is keyed by the local id and carries the post in extra1, so every listener
        // callback below recovers the post from the Progress rather than from this method's
        // arguments.
        final com.lzy.okserver.upload.UploadTask task = com.lzy.okserver.OkUpload.request(String.valueOf(localPostId), request).extra1(post).save();

        // The listener tag is built from the same local id, so each post's listener is told apart
        // from the others.
        task.register(new com.lzy.okserver.upload.UploadListener<String>("post_tag" + localPostId) {
            @Override
            public void onStart(Progress task) {
                Post post = (Post) task.extra1;
                EventBus.getDefault().post(new PostEvent(post, 0, task));
            }

            @Override
            public void onProgress(Progress task) {
                Logger.debug("progress:" + task.toString());
                Post post = (Post) task.extra1;
                EventBus.getDefault().post(new PostEvent(post, 1, task));
            }

            @Override
            public void onError(Progress task) {
                // posted failed
                com.lzy.okserver.OkUpload.getInstance().removeTask(String.valueOf(localPostId));
                Post post = (Post) task.extra1;
                EventBus.getDefault().post(new PostEvent(post, 2, task));
                clearPostCache(getApplicationContext(), post);
            }

            // The body is expected to be an object with status, info and data; data is parsed into
            // PostResponseBean, and when it is missing or unparsable an empty bean still records
            // status and info.
            @Override
            public void onFinish(String response, Progress task) {
                Logger.debug("onFinish:" + response + " " + task.toString());
                PostResponseBean postResponseBean = null;
                try {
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
                // Only status 1 counts as success; malformed JSON leaves the bean null and is
                // reported as failure with code 2.
                if (null == postResponseBean || postResponseBean.get_status() != 1) {
                    Post post = (Post) task.extra1;
                    EventBus.getDefault().post(new PostEvent(post, 2, task));
                } else {
                    Post post = (Post) task.extra1;
                    // The server's thread id is written onto the post before the success event, so
                    // subscribers receive the post already linked to its server thread.
                    post.setServerId(postResponseBean.getTid());
                    EventBus.getDefault().post(new PostEvent(post, 3, task));
                }
                // The cache is cleared on both outcomes, using the post passed into submitPost.
                clearPostCache(getApplicationContext(), post);
            }

            @Override
            public void onRemove(Progress task) {
                // Removal is reported with code 4 but, unlike failure and finish, does not clear
                // the compressed images.
                Post post = (Post) task.extra1;
                EventBus.getDefault().post(new PostEvent(post, 4, task));
            }
        });
        task.start();
    }

    private void clearPostCache(Context context, Post post) {
        try {
            // Removes this post's compressed copies only (the compressor names each after its
            // original), so another post still uploading keeps its files. A failed delete is
            // logged and tracked, never thrown.
            if (post.getImages() != null) {
                for (String raw : post.getImages()) {
                    FileCacheUtils.deleteDir(new File(ImageCompressor.getCompressDir(context), new File(raw).getName()));
                }
            }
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
