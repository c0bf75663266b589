/*
 * Robolectric tests of sign-in and of the saved user. Each test starts the main screen against the
 * backend started once for the class. It drives the login button through the AccountScreens
 * helpers, waits for the asynchronous sign-in, and then checks UserManager, the me tab's views and
 * the saved preferences. The @After step closes every screen and clears the sign-in identity
 * property, so no test inherits another's screens or identity.
 */
package com.ralnolor.home.account;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ralnolor.home.R;
import com.ralnolor.home.TestBackend;
import com.ralnolor.home.account.model.manager.UserManager;
import com.ralnolor.home.account.ui.activity.LoginActivity;
import com.ralnolor.home.account.ui.fragment.MyTabFragment;
import com.ralnolor.home.router.Router;
import com.ralnolor.home.ui.activity.MainActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.ralnolor.home.account.AccountScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1 (WeChat login from /login and from the me tab) and job 2 (the user saved and loaded at start). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @BeforeClass
    public static void backend() {
        // This has to run before any Application is created, because the app reads the backend
        // address setting only once; a static @BeforeClass guarantees that order.
        TestBackend.start();
    }

    @After
    public void close() {
        closeAll();
    }

    private static void assertMeTabShows(MainActivity main, String nickname) {
        // The signed-in layout must be visible and the signed-out layout gone, and the name must
        // match exactly.
        View me = page(main, MyTabFragment.class).getView();
        assertEquals(View.VISIBLE, me.findViewById(R.id.myaccount_layout).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.nologin_layout).getVisibility());
        assertEquals(nickname, ((TextView) me.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void loginRouteSignsInAndSavesTheUser() {
        weChatAs("1001");
        MainActivity main = startMain();
        // startNext then starts the intent the route produced over the main screen, pausing the
        // main screen and stopping it.
        Router.openUrl(main, Router.buildUrl("/login"));
        LoginActivity login = startNext(main);
        tap(login.findViewById(R.id.login_btn));
        // The login screen finishes itself after signing in. Polling isFinishing, instead of
        // sleeping for a fixed time, keeps the test from racing the network reply.
        TestBackend.waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // back() restarts and resumes the main screen, so the me tab reflects the new user before
        // the checks.
        back();
        assertMeTabShows(main, "小李");
        assertEquals("1001", saved("uid"));
        // The saved token must equal the one held in memory, whatever value the backend issued.
        assertEquals(user().getToken(), saved("token"));
        assertEquals("小李", saved("nickname"));
    }

    @Test
    public void meTabLoginEntrySignsIn() {
        weChatAs("1001");
        MainActivity main = startMain();
        View me = showTab(main, 3, MyTabFragment.class).getView();
        assertEquals(View.VISIBLE, me.findViewById(R.id.nologin_layout).getVisibility());
        tap(me.findViewById(R.id.login_btn));
        TestBackend.waitFor(() -> UserManager.getInstance().isLoggedIn());
        assertMeTabShows(main, "小李");
    }

    @Test
    @Config(application = SavedUserApp.class)
    public void savedUserIsLoadedAtStart() {
        // SavedUserApp wrote uid 1002 and an old nickname into preferences before its onCreate, so
        // the user is expected to be loaded with no network wait.
        MainActivity main = startMain();
        assertTrue(UserManager.getInstance().isLoggedIn());
        assertEquals("1002", user().getUid());
        assertMeTabShows(main, "旧名");
    }

    @Test
    public void noWeChatOrNoAuthorisationLeavesTheUserLoggedOut() {
        MainActivity main = startMain();
        View loginButton = page(main, MyTabFragment.class).getView().findViewById(R.id.login_btn);
        // The sign-in app's package is not yet installed, so this tap only shows the not-installed
        // toast.
        tap(loginButton);
        assertEquals(main.getString(R.string.weix_not_installed), ShadowToast.getTextOfLatestToast());

        weChatAs("1001");
        // The package stays installed but the identity property is removed, so authorisation fails
        // and the user stays logged out.
        System.clearProperty("home.wechat.identity");
        tap(loginButton);
        assertFalse(UserManager.getInstance().isLoggedIn());

        // a refused authorisation does not block the next attempt
        weChatAs("1001");
        // With the identity restored, the same button must now succeed, which shows the earlier
        // failure left no blocking state.
        tap(loginButton);
        TestBackend.waitFor(() -> UserManager.getInstance().isLoggedIn());
    }

    @Test
    public void loggedInNeedsBothUidAndToken() {
        startMain();
        // There are three cases: a uid with an empty token, a null uid with a token, then both
        // set. Only the last one counts as logged in.
        user().setUid("1001");
        user().setToken("");
        assertFalse(UserManager.getInstance().isLoggedIn());
        user().setUid(null);
        user().setToken("t");
        assertFalse(UserManager.getInstance().isLoggedIn());
        user().setUid("1001");
        assertTrue(UserManager.getInstance().isLoggedIn());
    }
}
