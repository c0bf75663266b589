package com.ralnolor.home.account;

import android.view.View;
import android.view.ViewGroup;

import com.ralnolor.home.R;
import com.ralnolor.home.TestBackend;
import com.ralnolor.home.account.model.manager.UserManager;
import com.ralnolor.home.account.ui.fragment.MyTabFragment;
import com.ralnolor.home.ui.activity.MainActivity;
import com.ralnolor.home.ui.activity.SettingActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static com.ralnolor.home.account.AccountScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 3 (token refresh when the app comes to the foreground) and job 4 (logout from the settings). */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @After
    public void close() {
        closeAll();
    }

    private static void assertMeTabLoggedOut(MainActivity main) {
        View me = page(main, MyTabFragment.class).getView();
        assertEquals(View.VISIBLE, me.findViewById(R.id.nologin_layout).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.myaccount_layout).getVisibility());
    }

    @Test
    @Config(application = SavedUserApp.class)
    public void foregroundRefreshKeepsTheNewToken() {
        startMainSignedIn();
        String first = user().getToken();
        assertEquals(first, saved("token"));

        // the next refresh is accepted only with the token the last one gave, sent over https
        List<String> urls = recordUrls();
        backgroundAndBack();
        TestBackend.waitFor(() -> !first.equals(user().getToken()));
        assertTrue(urls.toString(), urls.stream().anyMatch(u -> u.startsWith("https://gw.api.example/app/v1/token/refresh.htm?")));
        assertTrue(UserManager.getInstance().isLoggedIn());
        assertEquals(user().getToken(), saved("token"));
    }

    @Test
    @Config(application = StaleUserApp.class)
    public void refusedRefreshLogsOut() {
        MainActivity main = startMain();
        TestBackend.waitFor(() -> !UserManager.getInstance().isLoggedIn());
        assertMeTabLoggedOut(main);
        assertEquals("", saved("token"));
    }

    @Test
    public void logoutFromSettingsShowsLoggedOutMeTab() {
        MainActivity main = startMain();
        View me = signInFromMeTab(main);

        ViewGroup rows = (ViewGroup) me.findViewById(R.id.layout_settings);
        tap(rows.getChildAt(rows.getChildCount() - 1));
        SettingActivity settings = startNext(main);
        View logout = settings.findViewById(R.id.logout);
        assertEquals(View.VISIBLE, logout.getVisibility());
        List<String> urls = recordUrls();
        tap(logout);
        until(() -> urls.stream().anyMatch(u -> u.startsWith("https://gw.api.example/app/v1/user/logout.htm?")));
        assertTrue(settings.isFinishing());
        back();

        assertFalse(UserManager.getInstance().isLoggedIn());
        assertMeTabLoggedOut(main);
        assertNull(saved("uid"));
    }
}
