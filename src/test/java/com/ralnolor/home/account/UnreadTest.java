package com.ralnolor.home.account;

import android.view.View;
import android.widget.TextView;

import com.ralnolor.home.R;
import com.ralnolor.home.TestBackend;
import com.ralnolor.home.account.model.manager.MessageManager;
import com.ralnolor.home.account.ui.activity.LoginActivity;
import com.ralnolor.home.account.ui.fragment.MessageCircleFragment;
import com.ralnolor.home.account.ui.fragment.MessageReplyFragment;
import com.ralnolor.home.account.ui.fragment.MessageTabFragment;
import com.ralnolor.home.account.ui.view.entity.MessageNewInfoResponseEntity;
import com.ralnolor.home.router.Router;
import com.ralnolor.home.support.bus.event.MessageNewInfoEvent;
import com.ralnolor.home.ui.activity.MainActivity;
import com.ralnolor.home.ui.view.MainPagerIndicator;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.ralnolor.home.account.AccountScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Job 9: the unread counts of msg/newInfo.htm on the message tab's badge and the list selectors. */
@RunWith(RobolectricTestRunner.class)
public class UnreadTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @After
    public void close() {
        closeAll();
    }

    private MainActivity main;

    /** The selector's red-dot count, or null when hidden. */
    private String selectorCount(int index) {
        TextView news = (TextView) selector(main, index).findViewById(R.id.news);
        return news.getVisibility() == View.VISIBLE ? news.getText().toString() : null;
    }

    private String badge() {
        return find(main.getWindow().getDecorView(), MainPagerIndicator.class).getNews("message");
    }

    @Test
    public void badgeAndSelectorsShowTheUnreadCounts() {
        weChatAs("1002");
        main = startMain();
        Router.openUrl(main, Router.buildUrl("/login"));
        LoginActivity login = startNext(main);
        tap(login.findViewById(R.id.login_btn));
        TestBackend.waitFor(login::isFinishing);
        back();
        // msg/newInfo.htm when the main screen comes back: moments 2, like 2, notify 2 (not counted)
        TestBackend.waitFor(() -> "4".equals(badge()));

        showList(main, 0, MessageReplyFragment.class);
        assertNull(selectorCount(0));
        assertEquals("2", selectorCount(1));
        assertEquals("2", selectorCount(2));

        firstRow(main, showList(main, 1, MessageCircleFragment.class));
        assertNull(selectorCount(1));
        assertEquals("2", badge());
    }

    @Test
    public void unreadCountsAreCappedAndClearedPerKind() {
        main = startMain();
        showTab(main, 2, MessageTabFragment.class);
        MessageNewInfoResponseEntity info = new MessageNewInfoResponseEntity();
        info.setReply(120);
        info.setLike(1);
        info.setNotify(9);
        MessageNewInfoEvent event = new MessageNewInfoEvent();
        event.setInfo(info);
        EventBus.getDefault().post(event);
        layout(main);
        assertEquals("99+", badge());
        assertEquals("99", selectorCount(0));
        assertNull(selectorCount(1));
        assertEquals("1", selectorCount(2));

        MessageManager.getInstance().clearUnread("reply");
        layout(main);
        assertEquals("1", badge());
        assertNull(selectorCount(0));
    }
}
