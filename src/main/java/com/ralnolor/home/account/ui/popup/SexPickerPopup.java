package com.ralnolor.home.account.ui.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.ralnolor.home.R;
import com.ralnolor.home.support.popup.BasePopupWindow;
import com.ralnolor.home.ui.callback.SafeClickListener;

/**
 * 选择性别的底部弹窗：男 1，女 0，取消不回调
 */
public class SexPickerPopup extends BasePopupWindow {

    public static final int SEX_MALE = 1;
    public static final int SEX_FEMALE = 0;

    private final OnSexSelectedListener listener;

    public SexPickerPopup(Activity activity, OnSexSelectedListener listener) {
        super(activity);
        this.listener = listener;
        create();
    }

    @Override
    protected void initPopup() {
        setContentView(R.layout.popup_sex_picker, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.ui_popup_anim_bottom);
    }

    @Override
    protected void initViews(View layoutView) {
        findViewById(R.id.tv_male).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSingleClick(View v) {
                select(SEX_MALE);
            }
        });
        findViewById(R.id.tv_female).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSingleClick(View v) {
                select(SEX_FEMALE);
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
            }
        });
    }

    private void select(int sex) {
        dismiss();
        if (listener != null) {
            listener.onSexSelected(sex);
        }
    }

    /**
     * Shows the picker at the bottom of the window that holds parent.
     */
    public void show(View parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public interface OnSexSelectedListener {
        void onSexSelected(int sex);
    }
}
