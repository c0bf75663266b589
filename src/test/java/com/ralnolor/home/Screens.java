package com.ralnolor.home;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.lzy.okgo.OkGo;
import com.ralnolor.home.account.model.manager.UserManager;
import com.ralnolor.home.account.ui.activity.LoginActivity;
import com.ralnolor.home.ui.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper of every area: starts screens the way the system does, works their views as a user
 * would, and closes the screens after each test. The area helpers extend it, so that a static import
 * of one of them brings these steps too.
 */
public class Screens {

    /** The screens a test started, the top one last. */
    protected static final List<ActivityController<?>> started = new ArrayList<>();

    /** The app's HTTP client before a test put a step in front of its requests. */
    private static OkHttpClient network;

    protected Screens() {
    }

    public static <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        ShadowLooper.idleMainLooper();
        return controller;
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return launch(type, intent).get();
    }

    public static MainActivity startMain() {
        return start(MainActivity.class, null);
    }

    /** The next screen the activity started (permission requests aside), or null. */
    public static Intent nextScreen(Activity from) {
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null) {
                return next;
            }
        }
        return null;
    }

    /** Starts the screen the activity started. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T startNext(Activity from) {
        Intent next = nextScreen(from);
        if (next == null) {
            throw new AssertionError("no activity started");
        }
        try {
            return start((Class<T>) Class.forName(next.getComponent().getClassName()), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Closes the screens of a test (pause, stop, destroy), so the next test starts in the foreground. */
    public static void closeAll() {
        for (int i = started.size() - 1; i >= 0; i--) {
            ActivityController<?> c = started.get(i);
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        started.clear();
        ShadowLooper.idleMainLooper();
        restoreNetwork();
    }

    /** Puts the step in front of every request the app sends from now on, before the backend address is put in. */
    public static void intercept(Interceptor step) {
        if (network == null) {
            network = OkGo.getInstance().getOkHttpClient();
        }
        OkHttpClient.Builder client = OkGo.getInstance().getOkHttpClient().newBuilder();
        client.interceptors().add(0, step);
        OkGo.getInstance().setOkHttpClient(client.build());
    }

    /** The network as it was before intercept. */
    private static void restoreNetwork() {
        if (network != null) {
            OkGo.getInstance().setOkHttpClient(network);
            network = null;
        }
    }

    /** A network on which each request waits until the latch opens, then fails as on a lost connection or goes on. */
    public static Interceptor held(CountDownLatch open, boolean fail) {
        return chain -> {
            try {
                open.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            if (fail) {
                throw new IOException("connection lost");
            }
            return chain.proceed(chain.request());
        };
    }

    /** The urls the app's requests ask for from now on, as the app writes them. */
    public static List<String> recordUrls() {
        List<String> urls = new CopyOnWriteArrayList<>();
        intercept(chain -> {
            urls.add(chain.request().url().toString());
            return chain.proceed(chain.request());
        });
        return urls;
    }

    /** Waits until the app's requests have ended and their answers have reached the main thread. */
    public static void untilRequestsEnd() {
        until(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        idle(100);
    }

    /** Lets time pass on the main thread. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits for the condition while both the clock and the network move on. */
    public static void until(BooleanSupplier condition) {
        TestBackend.waitFor(() -> {
            idle(50);
            return condition.getAsBoolean();
        });
    }

    /** A user's tap, past the app's 400 ms double-tap guard; a disabled view takes no tap. */
    public static void tap(View view) {
        idle(500);
        if (view.isEnabled()) {
            view.performClick();
        }
        ShadowLooper.idleMainLooper();
    }

    /** Lays the view's window out again at the screen's size, so lists make their rows. */
    public static void layout(View view) {
        ShadowLooper.idleMainLooper();
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        ShadowLooper.idleMainLooper();
    }

    /** The first view of the type under root, depth first, or null. */
    public static <T> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The main screen's page of the given type (home, circle, messages, me: all four exist from the start). */
    public static <T extends Fragment> T page(MainActivity main, Class<T> type) {
        Fragment mainFragment = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        for (Fragment f : mainFragment.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** WeChat installed as the platform reports it, and the sign-in stand-in answering for the user. */
    public static void weChatAs(String uid) {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        System.setProperty("home.wechat.identity", "wx-union-" + uid + ",wx-open-" + uid + ",wx-access");
    }

    /** Signs user 1001 in through the login screen's WeChat button. */
    public static void signIn() {
        weChatAs("1001");
        tap(Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.login_btn));
        TestBackend.waitFor(() -> UserManager.getInstance().isLoggedIn());
    }
}
