package com.ralnolor.home.account.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ralnolor.home.R;
import com.ralnolor.home.account.model.manager.MessageManager;
import com.ralnolor.home.common.config.VersionInfo;
import com.ralnolor.home.util.CommonUtil;
import com.ralnolor.home.support.bus.event.MessageUnreadEvent;
import com.ralnolor.home.ui.view.BasePagerIndicator;
import com.ralnolor.home.ui.view.entity.TabEntity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessagePagerIndicator extends BasePagerIndicator {
    public MessagePagerIndicator(Context context) {
        super(context);
    }

    public MessagePagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getBgColor() {
        return 0;
    }

    @Override
    protected View createTabView(Context context, TabEntity tabEntity) {
        MessageSelectorView selectorView = new MessageSelectorView(getContext());selectorView.bindData(tabEntity);
        return selectorView;
    }

    @Override
    protected int getTabWidth(int index) {
        return (VersionInfo.screenWidth - CommonUtil.dpToPx(getContext(), 30.0F)) / 3;
    }

    @Override
    protected int getTabHeight() {
        return getResources().getDimensionPixelSize(R.dimen.title_height);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageUnreadChanged(MessageUnreadEvent event) {
        refreshUnreadCounts();
    }

    public void refreshUnreadCounts() {
        MessageSelectorView selectorView = null;
        for(View view : tabViews){
            selectorView = (MessageSelectorView) view;
            TabEntity entity = selectorView.getTabEntity();
            if(entity != null){
                selectorView.setNewsCount(MessageManager.getInstance().getUnread(entity.getKey())+"");
            }
        }
    }
}
