/*
 * Label view that inflates a layout with one text view and takes its title and text size from XML
 * attributes. When selected it draws a small line under the text. It implements TextBinder so
 * callers can set the title through setText.
 */
package com.ralnolor.home.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnolor.home.R;
import com.ralnolor.home.util.CommonUtil;

/**
 * 底部是亮色 选择按钮
 */
public class BottomSelectorView extends RelativeLayout implements TextBinder<String> {

    private TextView titleView;

    public BottomSelectorView(Context context) {
        super(context);
        initView(null);
    }

    public BottomSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public BottomSelectorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BottomSelectorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(attrs);
    }

    /**
     * Called from every constructor; with a null AttributeSet the styled attributes fall back to
     * their defaults.
     */
    private void initView(AttributeSet attrs) {
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.view_with_bottom_line, this);
        titleView = (TextView) view.findViewById(R.id.text);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.BottomSelector);
        // index 0: title text, index 1: text size
        String title = typedArray.getString(R.styleable.BottomSelector_selectorTitle);
        // When the attribute is absent, 17 * 3 is used instead, and either value is applied below
        // as a raw pixel size.
        float titleSize = typedArray.getDimension(R.styleable.BottomSelector_selectorTitleSize, 17 * 3);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);

        // Returns the TypedArray to the framework once both values have been read.
        typedArray.recycle();
    }

    /**
     * Size is in pixels; zero or negative values are ignored.
     */
    public void setTextSize(int px) {
        if (px > 0) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        }
    }

    /**
     * Both enabled and selected are copied to the title. setCompoundDrawables needs explicit
     * bounds, so the underline's bounds are set to 16dp by 2dp first.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);

        titleView.setEnabled(selected);
        titleView.setSelected(selected);
        if (selected) {
            Drawable drawable = getResources().getDrawable(R.drawable.line_selected);
            drawable.setBounds(0, 0, CommonUtil.dpToPx(getContext(), 16), CommonUtil.dpToPx(getContext(), 2));
            titleView.setCompoundDrawables(null, null, null, drawable);
        } else {
            titleView.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Null leaves the current text unchanged.
     */
    @Override
    public void setText(String text) {
        if (text != null) {
            titleView.setText(text);
        }
    }
}
