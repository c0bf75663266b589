/*
 * Runs the app in Robolectric against TestBackend and checks what it sends when it comes to the
 * foreground: a device registration and a server-time request. An OkHttp interceptor added to
 * OkGo's client records every request URL in a shared list and holds back each stime.htm reply.
 * Tests wait on visible app state, then parse the info query parameter of the recorded
 * device/service.htm requests. Each test builds a screen, and the @After step tears it down.
 */
package com.ralnolor.home.services;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.lzy.okgo.OkGo;
import com.ralnolor.home.TestBackend;
import com.ralnolor.home.common.config.VersionInfo;
import com.ralnolor.home.helper.ServerTime;
import com.ralnolor.home.model.cache2.PrefsUtils;
import com.ralnolor.home.task.ForegroundTask;
import com.ralnolor.home.ui.activity.MainActivity;
import com.ralnolor.home.ui.activity.SplashActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Foreground device tasks: device registration (device/service.htm), server time (stime.htm), the phone-state grant. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTasksTest {
    /** Replies to stime.htm reach the app this late, so a read server time is visibly behind the device clock. */
    private static final long REPLY_DELAY_MS = 300;

    /**
     * Set by each test; leave() expects it to be set.
     */
    private ActivityController<?> screen;
    /**
     * OkHttp's call threads write to this list while the test thread reads it, hence the
     * synchronized wrapper; iterating it still needs the lock that deviceServiceInfos takes.
     */
    private final List<HttpUrl> sent = Collections.synchronizedList(new ArrayList<HttpUrl>());

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /** Watches what the app sends, on the app's own HTTP client. */
    @Before
    public void watchRequests() {
        OkGo okGo = OkGo.getInstance();
        // The new client is built from the existing one so its other settings stay, and it
        // replaces the client held by the OkGo singleton for this test.
        okGo.setOkHttpClient(okGo.getOkHttpClient().newBuilder().addInterceptor(chain -> {
            sent.add(chain.request().url());
            Response reply = chain.proceed(chain.request());
            // The delay comes after proceed, so the server has already stamped its time and the
            // app gets the reply 300 ms later.
            if (chain.request().url().encodedPath().endsWith("/stime.htm")) {
                pause();
            }
            return reply;
        }).build());
    }

    private static void pause() throws IOException {
        try {
            Thread.sleep(REPLY_DELAY_MS);
        } catch (InterruptedException e) {
            // An interceptor may only throw IOException, so an interrupted sleep is reported as a
            // failed call.
            throw new IOException(e);
        }
    }

    /** Ends the test's screen, so that the next test's app start is a coming to the foreground again. */
    @After
    public void leave() {
        screen.pause().stop().destroy();
    }

    @Test
    public void appStartRegistersDeviceAndTakesServerTime() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        screen = Robolectric.buildActivity(SplashActivity.class).setup();
        // Waits for two results: a device id is set, and the server time is at least
        // REPLY_DELAY_MS behind the device clock, which a reply held back by the interceptor
        // produces.
        TestBackend.waitFor(() -> VersionInfo.devid != null
                && ServerTime.getInstance().getServerTimeMillis() <= System.currentTimeMillis() - REPLY_DELAY_MS);

        // The first registration's info parameter is a JSON object; get(0) fails the test with an
        // index error if no registration was sent.
        JSONObject info = new JSONObject(deviceServiceInfos().get(0));
        assertEquals(Build.MODEL, info.getString("model"));
        // The id must parse as an integer above zero; parseInt throws on an id that isn't numeric.
        assertTrue(Integer.parseInt(VersionInfo.devid) > 0);
        assertEquals(VersionInfo.devid, PrefsUtils.getString(app, ForegroundTask.KEY_DEVICE_ID, null));
    }

    @Test
    public void phoneStateGrantSendsCollectedDeviceInfo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the screen starts, so the grant is already in place when MainActivity
        // checks it.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setImei("867530900000001");

        screen = Robolectric.buildActivity(MainActivity.class).setup();
        // one registration from the grant (AppSetup.onPhoneStateGranted), one from the foreground task
        TestBackend.waitFor(() -> deviceServiceInfos().size() >= 2);
        // Every registration, not just the first, must carry the IMEI set on the TelephonyManager
        // shadow.
        for (String info : deviceServiceInfos()) {
            assertEquals("867530900000001", new JSONObject(info).getString("imei"));
        }
    }

    private List<String> deviceServiceInfos() {
        List<String> infos = new ArrayList<>();
        synchronized (sent) {
            for (HttpUrl url : sent) {
                if (url.encodedPath().endsWith("/device/service.htm")) {
                    infos.add(url.queryParameter("info"));
                }
            }
        }
        return infos;
    }
}
