package com.ralnolor.home.account.model.manager;

import com.ralnolor.home.account.ui.view.entity.MessageNewInfoResponseEntity;
import com.ralnolor.home.support.bus.event.MessageNewInfoEvent;
import com.ralnolor.home.support.bus.event.MessageUnreadEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 未读消息数。Takes the counts of each MessageNewInfoEvent (msg/newInfo.htm, fetched when the main
 * screen resumes) and posts a MessageUnreadEvent after every change, so the tab badges read the
 * new counts from here.
 */
public class MessageManager {

    private static volatile MessageManager instance;

    private final MessageNewInfoResponseEntity unread = new MessageNewInfoResponseEntity();

    private MessageManager() {
        EventBus.getDefault().register(this);
    }

    public static MessageManager getInstance() {
        if (instance == null) {
            synchronized (MessageManager.class) {
                if (instance == null) {
                    instance = new MessageManager();
                }
            }
        }
        return instance;
    }

    /**
     * @param type "reply", "moments", "like" or "notify"
     */
    public int getUnread(String type) {
        return unread.getUnread(type);
    }

    /**
     * 回复、圈子消息和点赞的未读总数，不含通知
     */
    public int getTotalUnread() {
        return unread.getTotalUnread();
    }

    /**
     * 该类消息已读
     */
    public void clearUnread(String type) {
        unread.setUnread(type, 0);
        EventBus.getDefault().post(new MessageUnreadEvent());
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageNewInfo(MessageNewInfoEvent event) {
        unread.setNewInfo(event.getInfo());
        EventBus.getDefault().post(new MessageUnreadEvent());
    }
}
