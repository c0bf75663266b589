/*
 * Shows a feed item as a row of three equal images, with a title and a category. initViews sizes
 * the three image views once from the screen width. bindData sets the title, uses the first tag as
 * the category and loads the first three image URLs. An image view whose URL is missing still gets
 * a load call, with null as the URL.
 */
package com.ralnolor.home.feed.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnolor.home.R;
import com.ralnolor.home.base.config.AppConfig;
import com.ralnolor.home.util.CommonUtil;
import com.ralnolor.home.util.StringUtils;
import com.ralnolor.home.feed.ui.view.entity.FeedItemEntity;
import com.ralnolor.home.support.image.ImageLoader;
import com.ralnolor.home.ui.view.DataBindable;

import java.util.List;

/**
 * 一排三张图片，配标题和类别
 */
public class FeedStyle2View extends RelativeLayout implements DataBindable<FeedItemEntity> {

    private ImageView pic1View;
    private ImageView pic2View;
    private ImageView pic3View;
    private TextView titleView;
    private TextView categoryView;

    public FeedStyle2View(Context context) {
        super(context);
        initViews();
    }

    public FeedStyle2View(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FeedStyle2View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FeedStyle2View(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.view_feed_style2, this);
        pic1View = (ImageView) root.findViewById(R.id.iv_pic1);
        pic2View = (ImageView) root.findViewById(R.id.iv_pic2);
        pic3View = (ImageView) root.findViewById(R.id.iv_pic3);
        titleView = (TextView) root.findViewById(R.id.tv_title);
        categoryView = (TextView) root.findViewById(R.id.tv_category);
        // The width is the screen width minus four 10 dp gaps, split three ways, and the height
        // keeps a 106 to 80 ratio. For example, on a 1080 px screen where 10 dp is 30 px, the
        // width is (1080 - 120) / 3 = 320 and the height is 320 * 80 / 106 = 241 after integer
        // division.
        int vw = (AppConfig.screenWidth - CommonUtil.dpToPx(getContext(), 10.0F) * 4) / 3;
        int vh = vw * 80 / 106;
        // The layout params are changed in place during construction, before the first layout
        // pass, so no setLayoutParams call follows.
        RelativeLayout.LayoutParams rlp1 = (LayoutParams) pic1View.getLayoutParams();
        rlp1.width = vw;
        rlp1.height = vh;
        RelativeLayout.LayoutParams rlp2 = (LayoutParams) pic2View.getLayoutParams();
        rlp2.width = vw;
        rlp2.height = vh;
        RelativeLayout.LayoutParams rlp3 = (LayoutParams) pic3View.getLayoutParams();
        rlp3.width = vw;
        rlp3.height = vh;
    }

    @Override
    public void bindData(FeedItemEntity feedItemEntity) {
        titleView.setText(StringUtils.toSafeString(feedItemEntity.getTitle()));
        // Only the first tag is shown as the category. With no tags, the category is cleared.
        if (feedItemEntity.getTags() != null && feedItemEntity.getTags().size() > 0) {
            categoryView.setText(StringUtils.toSafeString(feedItemEntity.getTags().get(0)));
        } else {
            categoryView.setText("");
        }
        loadImages(feedItemEntity.getImgUrls());
    }

    private void loadImages(List<String> urls) {
        String url1 = null;
        String url2 = null;
        String url3 = null;
        // Indexes past 2 are ignored, and URLs with no entry stay null. For example, two URLs fill
        // pic1 and pic2 and leave url3 null.
        if (urls != null) {
            for (int i = 0; i < urls.size(); i++) {
                if (i == 0) {
                    url1 = urls.get(i);
                } else if (i == 1) {
                    url2 = urls.get(i);
                } else if (i == 2) {
                    url3 = urls.get(i);
                }
            }
        }
        ImageLoader.with(this).load(url1).into(pic1View);
        ImageLoader.with(this).load(url2).into(pic2View);
        ImageLoader.with(this).load(url3).into(pic3View);
    }
}
