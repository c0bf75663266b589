/*
 * Shows one feed entry as a card with a large image, a title and a comment count. The base
 * constructor calls initViews, which inflates the layout and keeps references to its child views,
 * and bindData then fills them from a FeedInfoEntity. When the entity has images, the first URL is
 * loaded with a cross-fade and center crop.
 */
package com.ralnolor.home.feed.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.ralnolor.home.R;
import com.ralnolor.home.util.StringUtils;
import com.ralnolor.home.feed.ui.view.entity.FeedInfoEntity;
import com.ralnolor.home.support.image.ImageLoader;

public class FeedCardBigImgItemView extends FeedCardItemBaseView {
    protected ImageView mainImage;
    protected TextView titleView;
    protected TextView commentView;
    protected View tagLayout;

    public FeedCardBigImgItemView(Context context) {
        super(context);
    }

    public FeedCardBigImgItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_feed_card_big_img, this);
        mainImage = (ImageView) findViewById(R.id.iv_main);
        titleView = (TextView) findViewById(R.id.tv_title);
        commentView = (TextView) findViewById(R.id.tv_num);
        tagLayout = findViewById(R.id.tag_layout);
    }

    @Override
    protected void bindData(FeedInfoEntity entity) {
        if (entity.getImgs() != null && entity.getImgs().size() > 0) {
            ImageLoader.with(getContext())
                    .load(entity.getImgs().get(0).getUrl())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .centerCrop()
                    .into(mainImage);
        } else {
            ImageLoader.with(getContext())
                    .load("")
                    .into(mainImage);
        }
        titleView.setText(StringUtils.toSafeString(entity.getTitle()));
        int comments = entity.getComments();
        // Zero or negative counts hide the whole tag row, count included; positive counts make it
        // visible again, since an earlier bind may have hidden it.
        if (comments > 0) {
            tagLayout.setVisibility(View.VISIBLE);
            // Counts above 9999 are shown in whole units of ten thousand by integer division plus
            // the suffix. For example, 25300 becomes 2 with the suffix, while 9999 is still shown
            // in full.
            if (comments > 9999) {
                comments /= 10000;
                commentView.setText(comments + "万+");
            } else {
                commentView.setText(String.valueOf(comments));
            }
        } else {
            tagLayout.setVisibility(View.GONE);
        }
    }
}
