/*
 * Robolectric tests of the settings screen, each reached through Shell.openSettings, which starts
 * MainActivity and taps the settings row of its Me tab. They check that the font size, push
 * switch, cache clearing and logout each take effect. Where a choice must last, the test calls
 * closeAll and then opens a fresh settings screen to read it back. One test backend serves the
 * whole class, and closeAll after each test destroys that test's screens and services.
 */
package com.ralnolor.home.shell;

import android.content.pm.PackageInfo;
import android.view.View;

import com.ralnolor.home.R;
import com.ralnolor.home.TestBackend;
import com.ralnolor.home.account.model.manager.UserManager;
import com.ralnolor.home.ui.activity.MainActivity;
import com.ralnolor.home.ui.activity.SettingActivity;
import com.ralnolor.home.ui.view.SettingsItemView;
import com.ralnolor.home.ui.view.SwitchButton;
import com.tencent.android.tpush.XGPushConfig;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static com.ralnolor.home.shell.Shell.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: the settings screen, opened from the Me tab. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LegacyToast.class)
public class SettingsTest {

    @BeforeClass
    public static void backend() {
        // Runs once before any test, so all four tests talk to the same backend.
        TestBackend.start();
    }

    @After
    public void close() {
        // Without this, windows left by one test would stay in the window list that Shell.window
        // searches in the next test.
        closeAll();
    }

    @Test
    public void fontSizeChosenInThePopupIsKeptAndShown() {
        View settings = openSettings();
        // The test relies on the array's order: entry 0 is shown before any choice, and entry 1 is
        // what tapping tv_big should select.
        String[] sizes = app().getResources().getStringArray(R.array.font);
        assertNotNull(withText(settings, sizes[0]));
        tapText(settings, app().getString(R.string.settings_font));
        // Shell.window returns the topmost window that holds tv_big, which is the popup rather
        // than the settings content.
        View popup = window(R.id.tv_big);
        tap(popup.findViewById(R.id.tv_big));
        tap(popup.findViewById(R.id.tv_ok));
        // Gives the popup time to close, so the null check that follows is meaningful.
        idle(300);
        assertNull(window(R.id.tv_big));
        assertNotNull(withText(settings, sizes[1]));

        // Reopening settings proves the size was stored, not only redrawn on the open screen.
        closeAll();
        assertNotNull(withText(openSettings(), sizes[1]));
    }

    @Test
    public void pushSwitchUnregistersAndRegistersThePush() {
        View settings = openSettings();
        // Precondition: push starts out registered, with a token present and the switch on.
        assertNotNull(XGPushConfig.getToken(app()));
        SwitchButton pushSwitch = (SwitchButton) settings.findViewById(R.id.switch_button);
        assertTrue(pushSwitch.isChecked());
        tap(pushSwitch);
        assertNull(XGPushConfig.getToken(app()));

        closeAll();
        // The switch on the new screen must show off, restored from the stored state.
        pushSwitch = (SwitchButton) openSettings().findViewById(R.id.switch_button);
        assertNull(XGPushConfig.getToken(app()));
        assertFalse(pushSwitch.isChecked());
        tap(pushSwitch);
        assertNotNull(XGPushConfig.getToken(app()));
    }

    @Test
    public void clearCacheEmptiesTheCacheAndShowsTheNewSize() throws IOException {
        // Writes a 4096-byte file so there is something to clear; the try block closes the stream
        // before settings measures the cache.
        try (FileOutputStream out = new FileOutputStream(new File(app().getCacheDir(), "cached.bin"))) {
            out.write(new byte[4096]);
        }
        View settings = openSettings();
        SettingsItemView row = (SettingsItemView) tapText(settings, app().getString(R.string.setting_clear_cache));
        // The row hides its progress indicator when clearing ends, so the test polls for that
        // instead of sleeping.
        TestBackend.waitFor(() -> !row.isProgressShowing());
        assertEquals(app().getString(R.string.clear_cache_success), toastText());
        assertNotNull(withText(row, "0B"));
        assertFalse(new File(app().getCacheDir(), "cached.bin").exists());
    }

    @Test
    public void logoutIsOfferedOnlyWhenSignedInAndSignsOut() {
        // Baseline: when nobody is signed in, the logout row is hidden.
        assertEquals(View.GONE, openSettings().findViewById(R.id.logout).getVisibility());
        closeAll();

        // The package and the identity property are set up before the login button is tapped.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(app().getPackageManager()).installPackage(weChat);
        System.setProperty("home.wechat.identity", "wx-union-1001,wx-open-1001,wx-access");
        MainActivity main = start(MainActivity.class, null);
        tap(main.findViewById(R.id.login_btn));
        // Sign-in completes asynchronously, so the test waits on UserManager before opening
        // settings.
        TestBackend.waitFor(() -> UserManager.getInstance().isLoggedIn());
        SettingActivity settings = openSettings(main);
        View logout = settings.findViewById(R.id.logout);
        assertEquals(View.VISIBLE, logout.getVisibility());
        tap(logout);
        // A single logout tap must close settings, end the session and switch MainActivity to its
        // signed-out layout.
        assertTrue(settings.isFinishing());
        assertFalse(UserManager.getInstance().isLoggedIn());
        assertEquals(View.VISIBLE, main.findViewById(R.id.nologin_layout).getVisibility());
    }
}
