/*
 * Base for feed card rows: both constructors end in the two-argument one, which calls the
 * subclass's initViews during construction, before bindData can be used.
 */
package com.ralnolor.home.feed.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ralnolor.home.feed.ui.view.entity.FeedInfoEntity;

public abstract class FeedCardItemBaseView extends RelativeLayout {

    public FeedCardItemBaseView(Context context) {
        this(context, null);
    }

    public FeedCardItemBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    protected abstract void initViews();

    protected abstract void bindData(FeedInfoEntity entity);
}
