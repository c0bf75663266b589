package com.ralnolor.home;

import android.os.Looper;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: starts the backend stand-in on 127.0.0.1 (a fresh seeded state per call) and points
 * the app at it through the home.backend.url setting, which the app reads once, when the first
 * Application of the test JVM starts: call start() in a static @BeforeClass. Each test class runs in
 * its own JVM (surefire reuseForks=false), so the app's statics start clean per class.
 */
public final class TestBackend {

    private TestBackend() {
    }

    public static BackendServer start() {
        try {
            BackendServer server = BackendServer.start(0);
            System.setProperty("home.backend.url", server.url());
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.nanoTime() + 15_000_000_000L;
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                fail("condition not reached in 15 s");
            }
            ShadowLooper.idleMainLooper();
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        ShadowLooper.idleMainLooper();
    }
}
