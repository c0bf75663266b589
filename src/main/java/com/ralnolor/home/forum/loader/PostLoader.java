package com.ralnolor.home.forum.loader;

import android.content.Context;

import com.ralnolor.home.forum.model.bean.Post;

import java.util.List;

public abstract class PostLoader {
    protected Post post;
    protected Context context;

    public PostLoader(Context context) {
        this.context = context;
    }

    protected abstract List<String> getTags();

    protected abstract String getTitle();

    public abstract void load(LoadCallback callback);

    /**
     * The post to edit once load succeeded; null when there is nothing to edit.
     */
    public Post getPost() {
        return post;
    }

    public interface LoadCallback {
        void onSuccess();

        void onError(String message);
    }
}
