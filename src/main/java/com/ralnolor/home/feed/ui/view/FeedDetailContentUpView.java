/*
 * Shows the header of a feed detail: title, category, formatted date and view count. The view
 * starts hidden and becomes visible once bindData receives a FeedDetailContentTopEntity, whose
 * detail fills the four text views. initViews looks up the view-count text itself and hands the
 * other three lookups to bindViews, so all four views exist before any bindData call.
 */
package com.ralnolor.home.feed.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnolor.home.R;
import com.ralnolor.home.util.DateUtil;
import com.ralnolor.home.util.StringUtils;
import com.ralnolor.home.feed.ui.view.entity.FeedDetailContentTopEntity;
import com.ralnolor.home.feed.ui.view.entity.FeedDetailEntity;
import com.ralnolor.home.ui.view.DataBindable;

/**
 * 头部标题区域UI
 */
public class FeedDetailContentUpView extends RelativeLayout implements
        DataBindable<FeedDetailContentTopEntity> {

    private TextView titleView;
    private TextView categoryView;
    private TextView dateView;
    private TextView browserNumView;

    private FeedDetailEntity detail;

    public FeedDetailContentUpView(Context context) {
        super(context);
        initViews();
    }

    public FeedDetailContentUpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FeedDetailContentUpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FeedDetailContentUpView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.view_feed_detail_content_up, this);
        browserNumView = (TextView) root.findViewById(R.id.tv_browser_num);
        bindViews(root);
        setBackgroundColor(Color.WHITE);
        setVisibility(View.GONE);
    }

    @Override
    public void bindData(FeedDetailContentTopEntity upEntity) {
        detail = upEntity.getFeedDetailEntity();
        // Visibility is switched on only here, so the header stays hidden until data has been
        // bound.
        setVisibility(View.VISIBLE);
        dateView.setText(DateUtil.formatDate(detail.getTimeInfo()));
        categoryView.setText(StringUtils.toSafeString(detail.getCat()));
        titleView.setText(StringUtils.toSafeString(detail.getTitle()));
        // The view count is turned into a string and formatted into the feed_detail_browser_num
        // resource, which must take exactly one string argument.
        browserNumView.setText(String.format(getResources().getString(R.string.feed_detail_browser_num), "" + detail.getView()));
    }

    private void bindViews(View root) {
        titleView = (TextView) root.findViewById(R.id.tv_title);
        categoryView = (TextView) root.findViewById(R.id.tv_category);
        dateView = (TextView) root.findViewById(R.id.tv_date);
    }
}
