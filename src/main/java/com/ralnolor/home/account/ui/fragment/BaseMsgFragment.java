/*
 * Base for message-list tabs that carry an unread badge. When a tab becomes visible again after
 * its first showing and MessageManager reports unread messages of the subclass's type, it triggers
 * an automatic refresh.
 */
package com.ralnolor.home.account.ui.fragment;

import com.ralnolor.home.account.model.manager.MessageManager;
import com.ralnolor.home.ui.fragment.BaseRecyclerViewFragment;

/**
 * 有消息小红点的fragment
 */
public abstract class BaseMsgFragment extends BaseRecyclerViewFragment {

    /**
     * False until the tab has been visible once.
     */
    protected boolean loaded;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        loadIfVisible(isVisibleToUser);
    }

    /**
     * 可见且有红点，刷新
     */
    protected void loadIfVisible(boolean visible) {
        if (visible) {
            if (loaded && MessageManager.getInstance().getUnread(getMsgType()) > 0) {
                onRefresh(true);
            }
            loaded = true;
        }
    }

    protected abstract String getMsgType();

}
