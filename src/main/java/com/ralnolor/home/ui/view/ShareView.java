/*
 * Shows two share buttons. Each tap tags the content object given to setContent with that button's
 * platform, then passes it with the hosting Activity to ShareHelper.
 */
package com.ralnolor.home.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ralnolor.home.R;
import com.ralnolor.home.share.ShareContent;
import com.ralnolor.home.share.ShareHelper;
import com.ralnolor.home.ui.callback.SafeClickListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享到微信、朋友圈的两个按钮，分享setContent设置的内容
 */
public class ShareView extends LinearLayout {

    /**
     * The same object the caller passed in. share() changes its platform on every tap, so the
     * caller sees that change too.
     */
    private ShareContent content;

    public ShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Passing this as the root attaches the layout's children to this LinearLayout and returns
        // this view, so the two findViewById calls below search the inflated buttons.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.view_share, this);
        root.findViewById(R.id.btn_wx_chat).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSingleClick(View v) {
                share(SHARE_MEDIA.WEIXIN);
            }
        });
        root.findViewById(R.id.btn_wx_circle).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSingleClick(View v) {
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
            }
        });
    }

    public void setContent(ShareContent content) {
        this.content = content;
    }

    private void share(SHARE_MEDIA platform) {
        // Nothing to share before setContent; the context must be an Activity.
        if (content == null || !(getContext() instanceof Activity)) {
            return;
        }
        // The platform is written just before the hand-off, so the button tapped last decides
        // where this one shared content object goes.
        content.setPlatform(platform);
        ShareHelper.share((Activity) getContext(), content);
    }
}
