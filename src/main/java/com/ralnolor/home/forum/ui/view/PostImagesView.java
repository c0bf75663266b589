/*
 * Image picker grid for a new post: up to six PostImageItemView slots in two rows of three, with
 * an add-image slot appended while room remains. setImages copies the given paths into imagePaths,
 * adds the add-icon resource id as a string where needed, and shows or hides the slots and the
 * second row. A slot click reaches the add listener only when that slot holds a numeric resource
 * id, and a delete click reports the slot index to OnDeleteClickListener. The click handlers read
 * imagePaths, so it has to match what setImages last displayed.
 */
package com.ralnolor.home.forum.ui.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ralnolor.home.R;
import com.ralnolor.home.common.config.VersionInfo;
import com.ralnolor.home.util.CommonUtil;
import com.ralnolor.home.ui.callback.SafeClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description: 论坛发帖图片选择view</p>
 */

public class PostImagesView extends LinearLayout {
    private List<PostImageItemView> itemViews;
    private View line1;
    private View line2;
    private OnDeleteClickListener deleteListener;
    private OnClickListener addClickListener;
    /**
     * Holds what the slots show, including the add-icon id entry; its indices match those of
     * itemViews.
     */
    private List<String> imagePaths;

    public void setOnDeleteClickListener(OnDeleteClickListener listener) {
        this.deleteListener = listener;
    }

    public void setOnAddImageClickListener(OnClickListener listener) {
        this.addClickListener = listener;
    }

    public PostImagesView(@NonNull Context context) {
        this(context, null);
    }

    public PostImagesView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PostImagesView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }
    
    private void initView() {
        // Both lists are created before any click handler can read them.
        imagePaths = new ArrayList<>();
        itemViews = new ArrayList<>();

        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_post_images, this);
        line1 = view.findViewById(R.id.line1);
        line2 = view.findViewById(R.id.line2);
        // The order of adding fixes slot indices 0 to 5 across the two rows.
        itemViews.add((PostImageItemView)findViewById(R.id.image11));
        itemViews.add((PostImageItemView)findViewById(R.id.image12));
        itemViews.add((PostImageItemView)findViewById(R.id.image13));
        itemViews.add((PostImageItemView)findViewById(R.id.image21));
        itemViews.add((PostImageItemView)findViewById(R.id.image22));
        itemViews.add((PostImageItemView)findViewById(R.id.image23));

        for (int i = 0; i < itemViews.size(); i++) {
            PostImageItemView itemView = itemViews.get(i);
            LayoutParams lp = (LayoutParams) itemView.getLayoutParams();
            // Each slot is a square a third of the screen width less 42dp; with 1080 px and 3 px
            // per dp that is (1080 - 126) / 3 = 318 px.
            lp.width = (VersionInfo.screenWidth - CommonUtil.dpToPx(getContext(), 42.0F)) / 3;
            lp.height = lp.width;
            // Captured for each slot, so every delete handler reports its own fixed index.
            final int index = i;
            itemView.setOnDeleteClickListener(new SafeClickListener() {
                @Override
                public void onSingleClick(View view) {
                    if (deleteListener != null) {
                        deleteListener.onDelete(index);
                    }
                }
            });

            itemView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSingleClick(View view) {
                    // The size check skips slots beyond the current list.
                    if (addClickListener != null && imagePaths != null && imagePaths.size() > index) {
                        // Only a slot holding a nonzero integer id, such as the add icon, triggers
                        // the add listener; taps on path images do nothing here.
                        if (isValidImageId(imagePaths.get(index))) {
                            addClickListener.onClick(view);
                        }
                    }
                }
            });
        }
    }

    /**
     * 最多显示6张图片，如果不足6张，则自动添加一张添加图标
     * @param paths image paths
     */
    public void setImages(List<String> paths) {
        // The entries are copied instead of keeping the caller's list, so later changes the caller
        // makes to that list do not reach the slots.
        imagePaths.clear();
        if (paths != null) {
            imagePaths.addAll(paths);
        }

        // A null or empty list still shows one slot, the add icon.
        if (imagePaths.size() == 0) {
            imagePaths.add(String.valueOf(R.drawable.icon_add_img));
        }

        int number = imagePaths.size();
        // Six or more entries fill every slot and get no add icon; anything past six is not shown.
        if (number >= 6) {
            number = 6;
        } else {
            // The add icon is appended only when the last entry is not already an id, so a list
            // that already ends with the add-icon id does not get a second one. For example, two
            // paths give three slots: two images and then the add icon.
            if (!isValidImageId(imagePaths.get(imagePaths.size() - 1))) {
                imagePaths.add(String.valueOf(R.drawable.icon_add_img));
                number++;
            }
        }

        /**
         * 设置第二行是否显示
         */
        if (number <= 3) {
            // Up to three slots fit in the first row, so the second row is hidden; four paths plus
            // the add icon give five slots and show it.
            line2.setVisibility(GONE);
        } else {
            line2.setVisibility(VISIBLE);
        }

        for (int i = 0; i < 6; i++) {
            if (i < number) {
                itemViews.get(i).setVisibility(VISIBLE);
                itemViews.get(i).setImage(imagePaths.get(i));
            } else {
                itemViews.get(i).setVisibility(GONE);
                // Hidden slots are reset with null, which setImage treats as a path because
                // parseInt fails on it.
                itemViews.get(i).setImage(null);
            }
        }
    }

    public interface OnDeleteClickListener {
        void onDelete(int index);
    }

    /**
     * True only for a string that parses as a nonzero int; null, "0" and non-numeric paths give
     * false.
     */
    public static boolean isValidImageId(String resId) {
        boolean ret = false;
        try {
            int id = Integer.parseInt(resId);
            if (id != 0) {
                ret = true;
            }
        } catch (Exception ignore) {

        }
        return ret;
    }
}
