/*
 * Shows a tips panel whose only interactive part is an OK button, and passes a click on it to the
 * listener set through setOnBtnClickListener. Each of the three constructors inflates the same
 * layout and wires the button, so the listener can be set or replaced at any time after
 * construction.
 */
package com.ralnolor.home.forum.ui.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralnolor.home.R;
import com.ralnolor.home.ui.callback.SafeClickListener;

/**
 * <p>Description: 社区提示view</p>
 */

public class CircleTipsView extends RelativeLayout {

    private View okButton;
    private OnClickListener clickListener;

    public CircleTipsView(@NonNull Context context) {
        super(context);
        initView();
    }

    public CircleTipsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CircleTipsView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_circle_tips, this);
        okButton = view.findViewById(R.id.btn_ok);
        // The button keeps one fixed handler that reads clickListener at click time, so later
        // calls to setOnBtnClickListener take effect without rewiring.
        okButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSingleClick(View v) {
                // With no listener set, the click is dropped.
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
    }

    public void setOnBtnClickListener(OnClickListener listener) {
        this.clickListener = listener;
    }
}
