/*
 * Shows one feed entry as a compact card with a title, a sub info line and an optional thumbnail.
 * The base constructor calls initViews, which caches the three child views, and bindData fills
 * them from a FeedInfoEntity. With at least one image, the first URL is loaded with a placeholder
 * and cross-fade; without images the thumbnail is hidden.
 */
package com.ralnolor.home.feed.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.ralnolor.home.R;
import com.ralnolor.home.util.CommonUtil;
import com.ralnolor.home.util.StringUtils;
import com.ralnolor.home.feed.ui.view.entity.FeedInfoEntity;
import com.ralnolor.home.support.image.ImageLoader;

public class FeedCardCommonItemView extends FeedCardItemBaseView {
    protected ImageView picView;
    protected TextView titleView;
    protected TextView infoView;

    public FeedCardCommonItemView(Context context) {
        super(context);
    }

    public FeedCardCommonItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_feed_card_common_item, this);
        titleView = (TextView) findViewById(R.id.tv_title);
        infoView = (TextView) findViewById(R.id.tv_info);
        picView = (ImageView) findViewById(R.id.iv_pic);
    }

    @Override
    protected void bindData(FeedInfoEntity entity) {
        if (entity.getImgs() != null && entity.getImgs().size() > 0) {
            // Visibility is restored here because an earlier bindData call without images may have
            // set the thumbnail to GONE.
            picView.setVisibility(View.VISIBLE);
            // The override asks for the image at a fixed 101 by 83 dp, converted to pixels for the
            // current context, so every thumbnail gets the same size.
            ImageLoader.with(getContext())
                    .load(entity.getImgs().get(0).getUrl())
                    .apply(RequestOptions.overrideOf(CommonUtil.dpToPx(getContext(), 101.0F), CommonUtil.dpToPx(getContext(), 83.0F)))
                    .apply(RequestOptions.placeholderOf(R.drawable.placeholder))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .centerCrop()
                    .into(picView);
        } else {
            ImageLoader.with(getContext())
                    .load("")
                    .into(picView);
            picView.setVisibility(View.GONE);
        }
        titleView.setText(StringUtils.toSafeString(entity.getTitle()));
        infoView.setText(entity.getSubInfo());
    }
}
