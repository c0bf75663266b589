/*
 * A PostLoader with nothing to fetch: load reports success at once, the tid argument is not kept,
 * and title, tags and post stay null.
 */
package com.ralnolor.home.forum.loader;

import android.content.Context;

import java.util.List;

public class EmptyLoader extends PostLoader {

    public EmptyLoader(Context context, String tid) {
        super(context);
    }

    @Override
    public void load(PostLoader.LoadCallback callback) {
        callback.onSuccess();
    }

    @Override
    protected String getTitle() {
        return null;
    }

    @Override
    protected List<String> getTags() {
        return null;
    }
}
