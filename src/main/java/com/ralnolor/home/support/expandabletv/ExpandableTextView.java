package com.ralnolor.home.support.expandabletv;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnolor.home.R;

/**
 * 可展开收起的文字：超过 maxCollapsedLines 行时收起，显示“全文/收起”按钮。
 * 布局里的子View expandable_text 显示文字，expand_collapse 是按钮。
 * In a list, the expanded state of each row is kept in the SparseBooleanArray passed to setText
 * (true = collapsed), keyed by the row position.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    private static final int MAX_COLLAPSED_LINES = 6;

    private TextView textView;
    private TextView toggleView;

    private boolean relayout;
    private boolean collapsed = true;
    private int maxCollapsedLines = MAX_COLLAPSED_LINES;

    private SparseBooleanArray collapsedStatus;
    private int position;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
        maxCollapsedLines = typedArray.getInt(R.styleable.ExpandableTextView_maxCollapsedLines, MAX_COLLAPSED_LINES);
        typedArray.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        textView = (TextView) findViewById(R.id.expandable_text);
        toggleView = (TextView) findViewById(R.id.expand_collapse);
        toggleView.setText(collapsed ? R.string.expand_full_text : R.string.expand_collapse);
        toggleView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (toggleView.getVisibility() != View.VISIBLE) {
            return;
        }
        collapsed = !collapsed;
        toggleView.setText(collapsed ? R.string.expand_full_text : R.string.expand_collapse);
        if (collapsedStatus != null) {
            collapsedStatus.put(position, collapsed);
        }
        textView.setMaxLines(collapsed ? maxCollapsedLines : Integer.MAX_VALUE);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only after a text change: measure the full text to learn whether a toggle is needed.
        if (!relayout || getVisibility() == View.GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        relayout = false;
        toggleView.setVisibility(View.GONE);
        textView.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (textView.getLineCount() <= maxCollapsedLines) {
            return;
        }
        if (collapsed) {
            textView.setMaxLines(maxCollapsedLines);
        }
        toggleView.setVisibility(View.VISIBLE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * For list rows: the row's collapsed state is read from and stored in collapsedStatus under
     * position, so a recycled view shows each row as the user left it.
     */
    public void setText(CharSequence text, SparseBooleanArray collapsedStatus, int position) {
        this.collapsedStatus = collapsedStatus;
        this.position = position;
        collapsed = collapsedStatus.get(position, true);
        toggleView.setText(collapsed ? R.string.expand_full_text : R.string.expand_collapse);
        relayout = true;
        textView.setText(text);
        setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        requestLayout();
    }
}
