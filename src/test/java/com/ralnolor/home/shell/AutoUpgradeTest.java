/*
 * Tests the upgrade check that runs when the app returns to the foreground on Wi-Fi, using the
 * Shell helpers to start screens, run services and advance the main looper. The Wi-Fi state first
 * reaches LService through a visit to the main screen. A new SplashActivity start with
 * UpgradeService run then triggers the check. The test waits for cached APK info, or expects none
 * after the Wi-Fi switch is turned off. closeAll after each test ends every screen, so each test
 * begins with the app closed.
 */
package com.ralnolor.home.shell;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralnolor.home.R;
import com.ralnolor.home.TestBackend;
import com.ralnolor.home.common.config.VersionInfo;
import com.ralnolor.home.helper.ApkUpgradeManager;
import com.ralnolor.home.model.cache2.PrefsUtils;
import com.ralnolor.home.service.LService;
import com.ralnolor.home.service.UpgradeService;
import com.ralnolor.home.ui.activity.MainActivity;
import com.ralnolor.home.ui.activity.SettingCheckUpgradeActivity;
import com.ralnolor.home.ui.activity.SplashActivity;
import com.ralnolor.home.ui.dialog.InstallDialog;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import static com.ralnolor.home.shell.Shell.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 5's automatic check when the app comes to the foreground on Wi-Fi, and job 3's install prompt
 * for the APK it downloaded. (Its own class: the download manager's tasks outlive a test.)
 */
@RunWith(RobolectricTestRunner.class)
public class AutoUpgradeTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @After
    public void close() {
        closeAll();
    }

    @Test
    public void automaticCheckOnWifiDownloadsAndTheMainScreenOffersInstall() {
        SplashActivity splash = comeToForegroundOnWifi();
        // Cached APK info appears once the check has found and downloaded an upgrade.
        TestBackend.waitFor(() -> ApkUpgradeManager.getCachedApkInfo(app()) != null);
        // Two seconds of looper time pass before the screen the splash started is taken.
        idle(2000);
        MainActivity main = startNext(splash);
        // The permissions are granted here, and the install dialog is checked only after that.
        answerPermissions(main, true);
        idle(300);
        assertTrue(ShadowDialog.getLatestDialog() instanceof InstallDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void wifiSwitchOffKeepsTheAutomaticCheckFromDownloading() throws InterruptedException {
        SettingCheckUpgradeActivity upgrade = openUpgrade();
        // Taps the switch on the upgrade settings screen before the app returns to the foreground.
        tap(upgrade.findViewById(R.id.switch_button));
        closeAll();
        comeToForegroundOnWifi();
        // The download would run off the main thread, so real time passes before the test checks
        // that nothing arrived.
        Thread.sleep(1000);
        idle(100);
        assertNull(ApkUpgradeManager.getCachedApkInfo(app()));
        assertFalse(ApkUpgradeManager.isApkDownloaded(app()));
    }

    /** Wi-Fi on; the main screen seen once (its network watcher running), then the app opened again. */
    private static SplashActivity comeToForegroundOnWifi() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a connected Wi-Fi network as the active one.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        start(MainActivity.class, null);
        runServices(LService.class);
        TestBackend.waitFor(() -> VersionInfo.wifiConnected); // LService has seen the Wi-Fi
        closeAll();
        PrefsUtils.putBoolean(app(), "fontsetting_guide", true); // the first-run guides were seen then
        // The splash start after closeAll is the return to the foreground that runs the automatic
        // check.
        SplashActivity splash = start(SplashActivity.class, null);
        runServices(UpgradeService.class);
        return splash;
    }
}
