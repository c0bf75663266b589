/*
 * One slot in the post editor's image picker, showing an image and a delete control and forwarding
 * delete taps to a listener. setImage picks the mode from the string it is given. A value that
 * parses as an integer is loaded as a drawable resource id, stretched to fit, with the delete
 * control hidden. Anything else is loaded as an image path, center-cropped at 100dp square, with
 * delete shown. The delete handler reads deleteListener at click time.
 */
package com.ralnolor.home.forum.ui.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnolor.home.R;
import com.ralnolor.home.util.CommonUtil;
import com.ralnolor.home.support.image.ImageLoader;
import com.ralnolor.home.ui.callback.SafeClickListener;

/**
 * <p>Description: 论坛发帖页 item view</p>
 */

public class PostImageItemView extends FrameLayout {

    private ImageView imageView;
    private TextView deleteView;
    private OnClickListener deleteListener;

    public void setOnDeleteClickListener(OnClickListener listener) {
        this.deleteListener = listener;
    }

    public PostImageItemView(@NonNull Context context) {
        // The constructors chain down to the three-argument one, so initView runs exactly once.
        this(context, null);
    }

    public PostImageItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PostImageItemView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_post_image_item, this);
        imageView = (ImageView) view.findViewById(R.id.image);
        deleteView = (TextView) view.findViewById(R.id.tv_del);
        deleteView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (deleteListener != null) {
                    deleteListener.onClick(view);
                }
            }
        });
    }

    public void setImage(String imagePath) {
        // The target size is 100dp in pixels, e.g. 300 px at 3 px per dp, and is used only for
        // path images.
        int size = CommonUtil.dpToPx(getContext(), 100.0F);
        try {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // parseInt picks the mode: "123" parses and is treated as a resource id, while
            // "photos/a.jpg" or null throws NumberFormatException and goes to the catch branch.
            int id = Integer.parseInt(imagePath);
            ImageLoader.with(getContext())
                    .load(Integer.valueOf(id))
                    .into(imageView);
            // Resource images such as the add icon get no delete control.
            deleteView.setVisibility(GONE);
        } catch (Exception e) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.with(getContext())
                    .load(imagePath)
                    .override(size, size)
                    .into(imageView);
            // Path images get a visible delete control.
            deleteView.setVisibility(VISIBLE);
        }
    }
}
