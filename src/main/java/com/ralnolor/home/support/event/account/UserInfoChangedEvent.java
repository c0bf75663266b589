package com.ralnolor.home.support.event.account;

import com.ralnolor.home.account.ui.view.entity.UserEntity;

/**
 * The user-info event under its second name. Posters and subscribers use
 * {@link com.ralnolor.home.support.bus.event.UserInfoChangedEvent}; EventBus delivers this
 * subclass to them as well.
 */
public class UserInfoChangedEvent extends com.ralnolor.home.support.bus.event.UserInfoChangedEvent {

    public UserInfoChangedEvent(UserEntity user) {
        super(user);
    }
}
