/*
 * Drives the Settings upgrade check against the local backend from the tap on the check item to
 * the system installer. The first test accepts the download offer and expects an install intent
 * for the APK. It then checks again and expects an install prompt in place of the download prompt,
 * since the file is already there. The second test rewrites the backend seed without its upgrade
 * entry and restarts the server on the same port, so the check must answer with a toast and no
 * dialog. The static server is shared by both tests, and the second one always puts the default
 * server back.
 */
package com.ralnolor.home.shell;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralnolor.home.R;
import com.ralnolor.home.TestBackend;
import com.ralnolor.home.service.UpgradeService;
import com.ralnolor.home.ui.activity.SettingCheckUpgradeActivity;
import com.ralnolor.home.ui.view.SettingsItemView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import backend.BackendServer;

import static com.ralnolor.home.shell.Shell.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: check upgrade from Settings (the automatic check is in AutoUpgradeTest). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LegacyToast.class)
public class UpgradeTest {

    /**
     * Static and reassignable because the second test swaps in a server with another seed and then
     * restores the default one on the same port.
     */
    private static BackendServer server;

    @BeforeClass
    public static void backend() {
        // Started once for the whole class; each test expects the default seed, which offers an
        // upgrade.
        server = TestBackend.start();
    }

    @After
    public void close() {
        closeAll();
    }

    @Test
    public void checkOffersTheNewVersionDownloadsItAndOpensTheInstaller() {
        SettingCheckUpgradeActivity upgrade = openUpgrade();
        SettingsItemView check = (SettingsItemView) tapText(upgrade.findViewById(android.R.id.content),
                app().getString(R.string.settings_checkupgrade2));
        // The progress shows as soon as the item is tapped, before any answer exists, because the
        // check is only carried out when the test runs UpgradeService.
        assertTrue(check.isProgressShowing());
        runServices(UpgradeService.class);
        TestBackend.waitFor(() -> !check.isProgressShowing());
        // Once the progress has ended, the latest dialog must carry the download prompt; its yes
        // button starts the download, which needs the service to run once more.
        tapText(dialogShowing(R.string.new_apk_download_tips), app().getString(R.string.download_yes));
        runServices(UpgradeService.class);
        // An install intent is only expected after that second service run.
        assertInstallerOpens();

        // Second round: the APK from the first round is present, so this check must offer install
        // rather than download, and no further service run follows the tap.
        tap(check);
        runServices(UpgradeService.class);
        TestBackend.waitFor(() -> !check.isProgressShowing());
        tapText(dialogShowing(R.string.new_apk_install_tips), app().getString(R.string.install_yes));
        assertInstallerOpens();
    }

    @Test
    public void checkSaysLatestWhenTheServerOffersNothingNewer() throws IOException {
        JsonObject seed = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/backend/seed.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        // Without the upgrade entry the seed offers no newer version.
        seed.remove("upgrade");
        Path noUpgrade = Files.createTempFile("seed", ".json");
        Files.write(noUpgrade, seed.toString().getBytes(StandardCharsets.UTF_8));
        // Restarted on the same port so the app still reaches the backend at the address it
        // already uses.
        server.stop();
        server = BackendServer.start(server.port(), noUpgrade);
        try {
            SettingCheckUpgradeActivity upgrade = openUpgrade();
            SettingsItemView check = (SettingsItemView) tapText(upgrade.findViewById(android.R.id.content),
                    app().getString(R.string.settings_checkupgrade2));
            runServices(UpgradeService.class);
            TestBackend.waitFor(() -> !check.isProgressShowing());
            assertEquals(app().getString(R.string.current_is_latest), toastText());
            // Neither a download nor an install dialog may appear; only the toast.
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            // In finally so that the default seed, with its upgrade offer, comes back even when an
            // assertion above fails.
            server.stop();
            server = BackendServer.start(server.port());
        }
    }

    /**
     * Asserts that the latest dialog is showing and holds the given text, and returns its decor
     * view so the caller can look up a button inside it.
     */
    private static View dialogShowing(int text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View content = dialog.getWindow().getDecorView();
        assertNotNull(withText(content, app().getString(text)));
        return content;
    }

    /** The system's package installer is opened for the downloaded APK. */
    private static void assertInstallerOpens() {
        // Activities started earlier, such as the upgrade screen, sit in the same queue, so
        // non-VIEW intents are drained and dropped; the check passes only when a VIEW intent
        // carries the APK MIME type, and an empty queue yields false so the wait goes on.
        TestBackend.waitFor(() -> {
            Intent next = shadowOf(app()).getNextStartedActivity();
            while (next != null && !Intent.ACTION_VIEW.equals(next.getAction())) {
                next = shadowOf(app()).getNextStartedActivity();
            }
            return next != null && "application/vnd.android.package-archive".equals(next.getType());
        });
    }
}
