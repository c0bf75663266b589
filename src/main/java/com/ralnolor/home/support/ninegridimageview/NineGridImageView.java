/*
 * ViewGroup that lays out up to maxSize images in square cells. setImagesData trims the list and
 * computes rows and columns with calculateGridParam. It then grows or shrinks the children to
 * match the count and has the adapter load each one. onMeasure sizes the cells and the height from
 * rowCount, and onLayout places child i at row i / columnCount, column i % columnCount. Child
 * ImageViews are made through the adapter and cached in imageViewList, so the adapter must be set
 * before setImagesData.
 */
package com.ralnolor.home.support.ninegridimageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralnolor.home.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格图片：最多显示 maxSize 张（默认9张），每行3列，4张时2列；单张时按 singleImgSize 显示。
 * There is one child ImageView per shown image, in order.
 */
public class NineGridImageView<T> extends ViewGroup {

    public static final int STYLE_GRID = 0;
    /**
     * The two styles differ only for three images: STYLE_FILL puts them in a 2x2 grid, while
     * STYLE_GRID puts them in one row of three.
     */
    public static final int STYLE_FILL = 1;

    private int rowCount;
    private int columnCount;
    private int maxSize = 9;
    private int showStyle = STYLE_GRID;
    private int gap;
    /**
     * -1 means unset, and a single image then gets the normal cell size.
     */
    private int singleImgSize = -1;
    /**
     * Side of each square cell in pixels; onMeasure computes it and onLayout reuses it.
     */
    private int gridSize;

    /**
     * Every ImageView created so far, indexed by position. Views removed from the layout stay here
     * and are added back, with their click listeners, when the count grows again.
     */
    private final List<ImageView> imageViewList = new ArrayList<>();
    /**
     * While this is null, setImagesData treats the call as the first one and adds views from index
     * 0 instead of comparing with the old count.
     */
    private List<T> imgDataList;
    private NineGridAdapter<T> adapter;
    private NineGridItemClickListener<T> itemImageClickListener;

    public NineGridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The default gap of 4dp is converted to pixels; the imgGap attribute overrides it.
        gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NineGridImageView);
            gap = (int) typedArray.getDimension(R.styleable.NineGridImageView_imgGap, gap);
            singleImgSize = typedArray.getDimensionPixelSize(R.styleable.NineGridImageView_singleImgSize, -1);
            showStyle = typedArray.getInt(R.styleable.NineGridImageView_showStyle, STYLE_GRID);
            maxSize = typedArray.getInt(R.styleable.NineGridImageView_maxSize, 9);
            typedArray.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        int totalWidth = width - getPaddingLeft() - getPaddingRight();
        if (imgDataList != null && imgDataList.size() > 0) {
            if (imgDataList.size() == 1 && singleImgSize != -1) {
                // A single image is capped to the content width: singleImgSize 600 in a 500px
                // content area gives 500.
                gridSize = singleImgSize > totalWidth ? totalWidth : singleImgSize;
            } else {
                // Cells are sized as in a three-column grid, even when there are fewer columns.
                gridSize = (totalWidth - gap * 2) / 3;
            }
            // Height is rows × cell, plus the gaps between rows, plus vertical padding. With 5
            // images, 300px content and a 4px gap, the cell is (300 − 8) / 3 = 97, there are 2
            // rows, and the height is 97 × 2 + 4 = 198 plus padding.
            height = gridSize * rowCount + gap * (rowCount - 1) + getPaddingTop() + getPaddingBottom();
            // Each child gets an exact square spec, so its size equals the cell whatever its
            // image.
            int childSpec = MeasureSpec.makeMeasureSpec(gridSize, MeasureSpec.EXACTLY);
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).measure(childSpec, childSpec);
            }
        }
        // The width is whatever the parent offers; with no data the height is 0.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (imgDataList == null) {
            return;
        }
        int childrenCount = getChildCount();
        for (int i = 0; i < childrenCount; i++) {
            ImageView childrenView = (ImageView) getChildAt(i);
            // Placement is row by row: with 4 images in 2 columns, child 3 goes to row 1, column
            // 1.
            int rowNum = i / columnCount;
            int columnNum = i % columnCount;
            int left = (gridSize + gap) * columnNum + getPaddingLeft();
            int top = (gridSize + gap) * rowNum + getPaddingTop();
            int right = left + gridSize;
            int bottom = top + gridSize;
            childrenView.layout(left, top, right, bottom);
        }
    }

    /**
     * Shows these images: at most maxSize, one child view per image.
     */
    public void setImagesData(List<T> lists) {
        // A null or empty list hides the view and removes all children, while the cached
        // ImageViews in imageViewList are kept for reuse.
        if (lists == null || lists.isEmpty()) {
            this.imgDataList = lists;
            removeAllViews();
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        // A maxSize of 0 or less disables the cap; otherwise only the first maxSize items are
        // used, so 12 items with maxSize 9 keep items 0–8.
        if (maxSize > 0 && lists.size() > maxSize) {
            lists = lists.subList(0, maxSize);
        }

        int[] gridParam = calculateGridParam(lists.size(), showStyle);
        rowCount = gridParam[0];
        columnCount = gridParam[1];
        if (imgDataList == null) {
            for (int i = 0; i < lists.size(); i++) {
                ImageView iv = getImageView(i);
                // getImageView returns null only when it must create a view and no adapter is set;
                // the method then returns before storing the list or loading images.
                if (iv == null) {
                    return;
                }
                addView(iv, generateDefaultLayoutParams());
            }
        } else {
            // Only the difference is applied: surplus children are removed from the end and
            // missing ones are appended, so existing child views are reused in place.
            int oldViewCount = imgDataList.size();
            int newViewCount = lists.size();
            if (oldViewCount > newViewCount) {
                removeViews(newViewCount, oldViewCount - newViewCount);
            } else if (oldViewCount < newViewCount) {
                for (int i = oldViewCount; i < newViewCount; i++) {
                    ImageView iv = getImageView(i);
                    if (iv == null) {
                        return;
                    }
                    addView(iv, generateDefaultLayoutParams());
                }
            }
        }
        // The list is stored once the child count matches it; click handlers read this field at
        // click time and so see the current list.
        imgDataList = lists;
        for (int i = 0; i < getChildCount(); i++) {
            // Images are loaded only when an adapter is set.
            if (adapter != null) {
                adapter.displayImage(getContext(), (ImageView) getChildAt(i), imgDataList.get(i));
            }
        }
        // A new layout is requested because the row count, and with it the height, may have
        // changed.
        requestLayout();
    }

    private ImageView getImageView(final int position) {
        // Views for positions already created come from the cache and new ones are appended, so an
        // index in imageViewList always equals a position.
        if (position < imageViewList.size()) {
            return imageViewList.get(position);
        }
        if (adapter == null) {
            return null;
        }
        final ImageView imageView = adapter.createImageView(getContext());
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured when the view is created; the view at cache index i is only
                // ever added as child i, so the value matches its slot. The adapter's hook runs
                // before the grid's listener.
                adapter.onItemClick(getContext(), imageView, position, imgDataList);
                if (itemImageClickListener != null) {
                    itemImageClickListener.onItemClick(getContext(), imageView, position, imgDataList);
                }
            }
        });
        imageViewList.add(imageView);
        return imageView;
    }

    /**
     * Rows and columns for a count: 4 images in a 2x2 grid, otherwise rows of three.
     */
    protected static int[] calculateGridParam(int imagesSize, int showStyle) {
        int[] gridParam = new int[2];
        switch (showStyle) {
            case STYLE_FILL:
                if (imagesSize < 3) {
                    gridParam[0] = 1;
                    gridParam[1] = imagesSize;
                } else if (imagesSize <= 4) {
                    gridParam[0] = 2;
                    gridParam[1] = 2;
                } else {
                    // Rows round up: 7 images give 7 / 3 = 2, plus 1 for the remainder, so 3 rows.
                    gridParam[0] = imagesSize / 3 + (imagesSize % 3 == 0 ? 0 : 1);
                    gridParam[1] = 3;
                }
                break;
            // Any unknown style value is handled as STYLE_GRID.
            default:
            case STYLE_GRID:
                if (imagesSize == 4) {
                    gridParam[0] = 2;
                    gridParam[1] = 2;
                } else {
                    gridParam[0] = imagesSize / 3 + (imagesSize % 3 == 0 ? 0 : 1);
                    // Fewer than three images use that many columns, so 2 images give 1 row of 2
                    // columns.
                    gridParam[1] = Math.min(imagesSize, 3);
                }
        }
        return gridParam;
    }

    public void setAdapter(NineGridAdapter<T> adapter) {
        // Must be set before setImagesData, which creates the views and loads the images through
        // this adapter.
        this.adapter = adapter;
    }

    public NineGridAdapter<T> getAdapter() {
        return adapter;
    }

    public void setItemImageClickListener(NineGridItemClickListener<T> itemImageViewClickListener) {
        this.itemImageClickListener = itemImageViewClickListener;
    }
}
