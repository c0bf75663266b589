/*
 * Builds a banner page from the item layout and fills it from a banner entity, loading the image
 * with a cross-fade and center crop and setting the title text.
 */
package com.ralnolor.home.support.banner.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.ralnolor.home.R;
import com.ralnolor.home.util.StringUtils;
import com.ralnolor.home.support.image.ImageLoader;
import com.ralnolor.home.ui.view.entity.BannerItemEntity;

public class BannerItemHolder implements BannerHolder<BannerItemEntity> {
    /**
     * Set only by createView, so bindData must follow createView on the same holder.
     */
    private ImageView image;
    private TextView title;

    @Override
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_banner_item, null);
        image = (ImageView) view.findViewById(R.id.iv_main);
        title = (TextView) view.findViewById(R.id.tv_title);
        return view;
    }

    @Override
    public void bindData(Context context, int position, BannerItemEntity data) {
        // A null image skips loading and leaves the image view as it was.
        if (data.getImage() != null) {
            ImageLoader.with(context).load(data.getImage()).transition(DrawableTransitionOptions.withCrossFade()).centerCrop().into(image);
        }
        title.setText(StringUtils.toSafeString(data.getTitle()));
    }
}
