/*
 * Title bar for forum posting pages with a back control and a post button. Both report clicks
 * through one OnTitleClickListener as a type code. initView inflates the layout and wires both
 * controls with SafeClickListener handlers that read the listener at click time, so the listener
 * can be set at any point after construction. setPostBtnEnabled only switches the post button's
 * enabled state.
 */
package com.ralnolor.home.forum.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnolor.home.R;
import com.ralnolor.home.ui.callback.SafeClickListener;

/**
 * forum pages titlebar view
 */

public class ForumPostTitleView extends RelativeLayout {

    /**
     * These codes are passed to onTitleClick: 1 for the back control and 2 for the post button.
     */
    public static final int TYPE_BACK = 1;//返回
    public static final int TYPE_POST = 2;//发帖

    public interface OnTitleClickListener {
        /**
         * Receives TYPE_BACK or TYPE_POST, and callers branch on this value.
         */
        void onTitleClick(int type);
    }

    private OnTitleClickListener titleClickListener;
    /**
     * Kept as a field, unlike the back control, because setPostBtnEnabled needs it after init.
     */
    private TextView postButton;

    public void setOnTitleClickListener(OnTitleClickListener listener) {
        this.titleClickListener = listener;
    }

    public ForumPostTitleView(Context context) {
        super(context);
        initView();
    }

    public ForumPostTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ForumPostTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.view_forum_post_title, this);
        TextView back = (TextView) view.findViewById(R.id.tv_back);
        back.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSingleClick(View v) {
                // With no listener set, the click is dropped.
                if (titleClickListener != null) {
                    titleClickListener.onTitleClick(TYPE_BACK);
                }
            }
        });
        postButton = (TextView) view.findViewById(R.id.tv_right);
        postButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (titleClickListener != null) {
                    titleClickListener.onTitleClick(TYPE_POST);
                }
            }
        });
    }

    /**
     * 设置post按钮的状态
     */
    public void setPostBtnEnabled(boolean enabled) {
        // Relies on postButton having been assigned in initView, which every constructor calls.
        postButton.setEnabled(enabled);
    }
}
