/*
 * Checks the hot-fix path. The application must swap the package's class loader at start.
 * PatchLoader must download a patch served by TestBackend, keep it only when its md5 matches,
 * record it as a DynamicFixInfo under the fix path and broadcast success. The served bytes are
 * fetched once in @BeforeClass, so the expected md5 and file contents come from exactly what the
 * backend serves. download() waits for both the request and the end of the download thread before
 * any assertion runs.
 */
package com.ralnolor.home.services;

import android.app.Application;
import android.app.LoadedApk;
import android.content.Intent;

import com.ralnolor.home.Screens;
import com.ralnolor.home.TestBackend;
import com.ralnolor.home.common.config.AppConfig;
import com.ralnolor.home.hotfix.DynamicFixInfo;
import com.ralnolor.home.hotfix.HotFixManager;
import com.ralnolor.home.hotfix.PatchLoader;
import com.ralnolor.home.hotfix.ScriptFiles;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Hot-fix: the delegating class loader installed at start, a served patch downloaded and checked by its md5. */
@RunWith(RobolectricTestRunner.class)
public class HotFixTest {
    private static String patchUrl;
    private static byte[] served;

    @BeforeClass
    public static void backend() throws Exception {
        patchUrl = TestBackend.start().url() + "/files/dynamic.jar";
        // Fetched with a plain URL connection, outside the app's HTTP client, so this read is not
        // among the URLs the app records.
        try (InputStream in = new URL(patchUrl).openStream()) {
            served = in.readAllBytes();
        }
    }

    @Test
    public void applicationInstallsDelegatingClassLoader() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(HotFixManager.patchClassLoader instanceof HotFixManager.DelegatingClassLoader);
        // Reads the base context's mPackageInfo and its mClassLoader by reflection; the same
        // object there means the app's classes resolve through the hot-fix loader.
        LoadedApk apk = ReflectionHelpers.getField(app.getBaseContext(), "mPackageInfo");
        assertSame(HotFixManager.patchClassLoader, ReflectionHelpers.getField(apk, "mClassLoader"));
    }

    @Test
    public void servedPatchPassesMd5AndIsKeptForNextStart() throws Exception {
        // Signum 1 makes the 16 digest bytes a non-negative number, and %032X prints it as 32
        // upper-case hex digits with left zero padding. A digest whose first byte is 0x0A
        // therefore still gives "0A..." instead of losing the leading zero.
        String md5 = String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(served)));
        download(md5);
        assertArrayEquals(served, Files.readAllBytes(jar().toPath()));
        DynamicFixInfo kept = (DynamicFixInfo) ScriptFiles.readObject(ScriptFiles.buildDefaultPath("fix"));
        assertEquals("2", kept.getVersion());
        // The release info pairs the app's version code text with a device id after the @.
        assertEquals(AppConfig.versionCodeText + "@dev-7", kept.getReleaseInfo());
        Intent done = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("dynamic_download_success", done.getAction());
        // the same version is not fetched again
        assertNull(patch(md5).checkUpdate());
        // the next start loads it
        HotFixManager.install(RuntimeEnvironment.getApplication());
        assertTrue(HotFixManager.getLoader("dynamic") instanceof HotFixManager.PatchClassLoader);
        // After install, AppConfig.deviceId holds the part that follows the @ in the kept release
        // info.
        assertEquals("dev-7", AppConfig.deviceId);
    }

    @Test
    public void patchWithWrongMd5IsRejected() throws Exception {
        // Thirty-two hex digits, so the format is valid, but they differ from the served file's
        // digest.
        download("0123456789abcdef0123456789abcdef");
        assertFalse(jar().exists());
        assertNull(ScriptFiles.readObject(ScriptFiles.buildDefaultPath("fix")));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
    }

    private static DynamicFixInfo patch(String md5) {
        DynamicFixInfo info = new DynamicFixInfo();
        info.setUrl(patchUrl);
        info.setMd5(md5);
        info.setVersion("2");
        info.setReleaseInfo(AppConfig.versionCodeText + "@dev-7");
        return info;
    }

    /** Starts the download and waits until the patch was fetched and the download thread has ended. */
    private static void download(String md5) {
        // Recording starts before the download, so the patch request cannot be missed.
        List<String> urls = Screens.recordUrls();
        PatchLoader.getInstance().startPatchDownload(patch(md5));
        TestBackend.waitFor(() -> urls.contains(patchUrl) && !PatchLoader.running);
    }

    private static File jar() {
        return new File(ScriptFiles.buildPath("fix", "dynamic.jar"));
    }
}
