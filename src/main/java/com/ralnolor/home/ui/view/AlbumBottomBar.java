/*
 * Bottom bar showing how many images are chosen, with an OK button whose clicks go to one listener
 * set by the caller. setImageCount enables the button only for a positive count and shows the
 * count against a fixed total of 6. setDarkMode switches the bar between two color schemes.
 */
package com.ralnolor.home.ui.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralnolor.home.R;

public class AlbumBottomBar extends FrameLayout implements View.OnClickListener {

    private TextView countText, okButton;
    private View bottomLine;
    private boolean darkMode;

    /**
     * Receives OK-button clicks through onClick; while null, clicks are ignored.
     */
    private View.OnClickListener btnClickListener;
    public void setOnBtnClickListener(View.OnClickListener btnClickListener) {
        this.btnClickListener = btnClickListener;
    }


    public AlbumBottomBar(@NonNull Context context) {
        this(context, null);
    }

    public AlbumBottomBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, so the child views exist as soon as construction returns.
     */
    public AlbumBottomBar(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }


    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_album_bottombar, this);
        countText = (TextView) findViewById(R.id.tv_index);
        okButton = (TextView) findViewById(R.id.tv_ok);
        // The bar itself listens so it can forward to whatever btnClickListener is set later.
        okButton.setOnClickListener(this);
        bottomLine = findViewById(R.id.bottom_line);
    }

    /**
     * Dark mode swaps the background, count text color and button background and hides the bottom
     * line; light mode restores them and shows the line.
     */
    public void setDarkMode(boolean isDark) {
        darkMode = isDark;
        if (darkMode) {
            setBackgroundColor(0x991A1A1A);
            countText.setTextColor(0xFFFFFFFF);
            okButton.setBackground(getResources().getDrawable(R.drawable.selector_send_comment_dark));
            bottomLine.setVisibility(GONE);
        } else {
            setBackgroundColor(0x99FFFFFF);
            countText.setTextColor(0xFF1A1A1A);
            okButton.setBackground(getResources().getDrawable(R.drawable.selector_send_comment2));
            bottomLine.setVisibility(VISIBLE);
        }
    }

    /**
     * For example count 3 gives "3/6" with only the first character tinted by color01_4 and the OK
     * button enabled; count 0 gives "0/6" and disables it.
     */
    public void setImageCount(int count) {
        if (count > 0) {
            okButton.setEnabled(true);
        } else {
            okButton.setEnabled(false);
        }

        String countStr = count + "/6";
        SpannableString spannableString = new SpannableString(countStr);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color01_4)), 0, 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        countText.setText(spannableString);
    }

    @Override
    public void onClick(View v) {
        if (btnClickListener != null) {
            btnClickListener.onClick(v);
        }
    }
}
