/*
 * Immutable event-bus message that carries the index of the tab the main screen should switch to.
 */
package com.ralnolor.home.support.bus.event;

/**
 * 切换主界面的页签：position为页签序号
 */
public class ChannelSwitchEvent {
    private final int position;

    public ChannelSwitchEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
