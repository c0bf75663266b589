/*
 * Lays out up to six post images in two rows of three and sizes each slot. initViews collects six
 * ImageViews from the layout in reading order. setImages hides the whole view for an empty list,
 * shows only as many slots as there are images (at most six) and sets their sizes. A single image
 * gets a tall fixed-size slot, and any other count gets square slots a third of the usable screen
 * width. Only sizes and visibility are set here; no image content is loaded.
 */
package com.ralnolor.home.forum.ui.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralnolor.home.R;
import com.ralnolor.home.common.config.VersionInfo;
import com.ralnolor.home.util.CommonUtil;
import com.ralnolor.home.ui.view.entity.ImageEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description: 图片三宫格排列的view</p>
 *
 * <p>
 *     图片排列如下：
 *     1 2 3
 *     4 5 6
 * </p>
 */

public class CommunityImagesView extends FrameLayout {
    /**
     * Equals the number of slots collected in initViews; setImages indexes imageViews up to this
     * bound.
     */
    private static final int MAX_IMAGES = 6;
    private List<ImageView> imageViews;

    public CommunityImagesView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public CommunityImagesView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CommunityImagesView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        imageViews = new ArrayList<>();
        LayoutInflater.from(getContext()).inflate(R.layout.view_community_images, this);
        // The order of adding fixes the slot index: the first row holds 0 to 2 from left to right,
        // and the second row holds 3 to 5.
        imageViews.add((ImageView)findViewById(R.id.image11));
        imageViews.add((ImageView)findViewById(R.id.image12));
        imageViews.add((ImageView)findViewById(R.id.image13));
        imageViews.add((ImageView)findViewById(R.id.image21));
        imageViews.add((ImageView)findViewById(R.id.image22));
        imageViews.add((ImageView)findViewById(R.id.image23));
    }

    public void setImages(List<ImageEntity> images) {
        // A null or empty list hides the whole grid and leaves slot states from the last call
        // untouched.
        if (images == null || images.size() == 0) {
            this.setVisibility(GONE);
            return;
        }

        this.setVisibility(VISIBLE);

        int number = images.size();
        // More than six images are cut to six, and the rest are ignored.
        if (number > MAX_IMAGES) {
            number = MAX_IMAGES;
        }

        for (int i = 0; i < MAX_IMAGES; i++) {
            ImageView imageView = imageViews.get(i);
            if (i >= number) {
                imageView.setVisibility(GONE);
            } else {
                imageView.setVisibility(VISIBLE);
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)imageView.getLayoutParams();
                // A lone image gets a slot 90dp wide and 160dp tall instead of a square.
                if (number == 1 && i == 0) {
                    lp.height = CommonUtil.dpToPx(getContext(), 160.0F);
                    lp.width = CommonUtil.dpToPx(getContext(), 90.0F);
                } else {
                    // Three squares fill the screen width less 36dp; with screenWidth 1080 and 3
                    // px per dp this is (1080 - 108) / 3 = 324 px per side.
                    lp.width = (VersionInfo.screenWidth - CommonUtil.dpToPx(getContext(), 36.0F)) / 3;
                    lp.height = lp.width;
                }
            }
        }
    }
}
