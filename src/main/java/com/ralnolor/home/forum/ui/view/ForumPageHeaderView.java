/*
 * Header for a forum list page that shows a group's icon, name, info line and description on a
 * white background. The constructors inflate the layout and look up the four child views once, and
 * bindData then fills them from a ThreadGroupEntity. Passing null sets every text to empty and
 * loads a null icon source, so the same view can be reset and bound again.
 */
package com.ralnolor.home.forum.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnolor.home.R;
import com.ralnolor.home.base.util.NullSafeStrings;
import com.ralnolor.home.forum.ui.view.entity.ThreadGroupEntity;
import com.ralnolor.home.support.image.ImageLoader;
import com.ralnolor.home.ui.view.DataBindable;

/**
 * forum list page header view
 */

public class ForumPageHeaderView extends RelativeLayout implements DataBindable<ThreadGroupEntity> {

    private ImageView iconView;
    private TextView infoView;
    private TextView nameView;
    private TextView introView;

    public ForumPageHeaderView(Context context) {
        super(context);
        initView();
    }

    public ForumPageHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ForumPageHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.view_forum_page_header, this);
        // The background is set in code, so it replaces any background given in the layout XML.
        this.setBackgroundColor(this.getResources().getColor(R.color.white));
        iconView = (ImageView) view.findViewById(R.id.iv_icon);
        infoView = (TextView) view.findViewById(R.id.tv_info);
        nameView = (TextView) view.findViewById(R.id.tv_name);
        introView = (TextView) view.findViewById(R.id.tv_intro);

    }

    @Override
    public void bindData(ThreadGroupEntity data) {
        // The locals start as null so that a null entity falls through to empty texts below
        // instead of failing on a getter call.
        String icon = null;
        String name = null;
        String info = null;
        String intro = null;
        if (data != null) {
            icon = data.getIcon();
            name = data.getName();
            info = data.getInfo();
            // The intro text comes from the entity's desc field.
            intro = data.getDesc();
        }
        // The image is loaded through the view's context into iconView even when icon is null.
        ImageLoader.with(this.getContext()).load(icon).into(iconView);
        // nullToEmpty keeps setText from receiving null for each of the three text fields.
        infoView.setText(NullSafeStrings.nullToEmpty(info));
        nameView.setText(NullSafeStrings.nullToEmpty(name));
        introView.setText(NullSafeStrings.nullToEmpty(intro));
    }
}
