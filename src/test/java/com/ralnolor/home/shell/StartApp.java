package com.ralnolor.home.shell;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralnolor.home.R;
import com.ralnolor.home.ui.activity.FontSettingGuideActivity;
import com.ralnolor.home.ui.activity.GuideActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import backend.BackendServer;

import static com.ralnolor.home.shell.Shell.answerPermissions;
import static com.ralnolor.home.shell.Shell.app;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README "Start the app"): the host's part only. It starts the backend stand-in,
 * launches the app under Robolectric from the manifest's launcher, plays the system (starting the
 * activities and services the app asks for, allowing its permission requests, letting time pass),
 * goes through the first-run guides as a user (prints each, taps its button) and prints what the
 * main screen shows; with -Dlink=xs://... it then opens that link the way the system does
 * (MainActivity, the link's VIEW filter, with the link as data) and prints that screen.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Dlink=...] [-Dport=8088]
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LegacyToast.class, qualifiers = "w411dp-h891dp")
public class StartApp {

    private static final PrintStream OUT = System.out;
    private static final PrintStream ERR = System.err;
    private static BackendServer server;

    private final Map<String, ActivityController<?>> activities = new HashMap<>();
    private final Map<String, ServiceController<?>> services = new HashMap<>();
    private final Deque<Intent> below = new ArrayDeque<>();
    private Activity front;

    @BeforeClass
    public static void backend() throws IOException {
        server = BackendServer.start(Integer.getInteger("port", 0));
        System.setProperty("home.backend.url", server.url());
    }

    @Test
    public void start() throws Exception {
        // the app and Robolectric log to the console; only the host's report goes there
        System.setOut(new PrintStream(OutputStream.nullOutputStream()));
        System.setErr(new PrintStream(OutputStream.nullOutputStream()));
        try {
            OUT.println("Backend stand-in: " + server.url());
            OUT.println("Application: " + app().getClass().getName());
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app().getPackageName());
            ResolveInfo info = app().getPackageManager().resolveActivity(launcher, 0);
            OUT.println("Launcher: " + info.activityInfo.name);
            open(launcher.setClassName(app(), info.activityInfo.name));
            run(2500);
            // a first start: the guides stand over the main screen; the user reads each and taps its button
            while (front instanceof GuideActivity || front instanceof FontSettingGuideActivity) {
                TextView button = (TextView) front.findViewById(front instanceof GuideActivity ? R.id.enter : R.id.tv_next_step);
                while (!button.isEnabled()) {
                    run(200);
                }
                print("Guide " + front.getClass().getSimpleName(), texts(front.getWindow().getDecorView(), 0));
                OUT.println("Tapped: " + button.getText());
                button.performClick();
                run(500);
            }
            OUT.println("After the splash: " + front.getClass().getName());
            waitForRows(front.getWindow().getDecorView());
            print("Main screen tabs", texts(front.getWindow().getDecorView(), R.id.tv_tab_text));
            printFeed(front.getWindow().getDecorView());
            printOnTop();

            String link = System.getProperty("link");
            if (link != null && !link.isEmpty()) {
                Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app().getPackageName());
                ResolveInfo target = app().getPackageManager().resolveActivity(view, 0);
                OUT.println();
                OUT.println("Link " + link + " -> " + (target == null ? "no activity" : target.activityInfo.name));
                if (target != null) {
                    open(view.setClassName(app(), target.activityInfo.name));
                    run(3000);
                    View screen = front.getWindow().getDecorView();
                    OUT.println("Shown: " + front.getClass().getName());
                    waitForRows(screen);
                    loadPages(screen);
                    print("Screen text", texts(screen, 0));
                    printOnTop();
                }
            }
        } finally {
            System.setOut(OUT);
            System.setErr(ERR);
            server.stop();
        }
    }

    /** Starts an activity, or hands the intent to the running one (MainActivity is singleTask). */
    private void open(Intent intent) throws ClassNotFoundException {
        String name = intent.getComponent().getClassName();
        ActivityController<?> running = activities.get(name);
        if (running != null && !running.get().isFinishing() && !running.get().isDestroyed()) {
            running.newIntent(intent);
        } else {
            if (front != null) {
                ActivityController<?> covered = activities.get(front.getClass().getName()).pause().stop();
                if (front.isFinishing()) {
                    covered.destroy();
                }
            }
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
            running = Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true);
            activities.put(name, running);
        }
        front = running.get();
    }

    /** Lets the given time pass (the clock and the wall time), doing what the system would meanwhile. */
    private void run(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (String permission : answerPermissions(front, true)) {
                OUT.println("Permission asked and allowed: " + permission);
            }
            // the latest start comes first: it goes on top, the ones started with it wait under it
            List<Intent> started = new ArrayList<>();
            for (Intent next; (next = shadowOf(app()).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && app().getPackageName().equals(next.getComponent().getPackageName())) {
                    started.add(next);
                } else if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                    OUT.println("Started outside the app: " + next);
                }
            }
            for (int i = started.size() - 1; i > 0; i--) {
                below.push(started.get(i));
            }
            if (!started.isEmpty()) {
                open(started.get(0));
            } else if (front.isFinishing() && !below.isEmpty()) {
                open(below.pop());
            }
            for (Intent next; (next = shadowOf(app()).getNextStartedService()) != null; ) {
                startService(next);
            }
            Thread.sleep(50);
        }
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) throws ClassNotFoundException {
        String name = intent.getComponent().getClassName();
        ServiceController<?> service = services.get(name);
        if (service == null) {
            service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
            services.put(name, service);
        }
        service.withIntent(intent).startCommand(0, 1);
    }

    /** The dialogs and popups the front activity shows over its screen, the lowest first. */
    private void printOnTop() {
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            Context owner = window.getContext();
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            if (owner == front && window != front.getWindow().getDecorView() && !texts(window, 0).isEmpty()) {
                print("On top of it", texts(window, 0));
            }
        }
    }

    /** Waits (up to 10 s) until the first list on screen shows its first rows. */
    private void waitForRows(View root) throws Exception {
        for (int i = 0; i < 100 && firstList(root) != null && texts(firstList(root), 0).isEmpty(); i++) {
            run(100);
            root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
            root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
        }
    }

    /** The WebView engine's part: fetches each page a WebView was given and reports its title. */
    private static void loadPages(View view) throws IOException {
        if (view instanceof WebView) {
            WebView web = (WebView) view;
            String url = shadowOf(web).getLastLoadedUrl();
            OUT.println("Page: " + url);
            if (url != null && url.startsWith("http") && shadowOf(web).getWebChromeClient() != null) {
                try (InputStream in = new URL(url).openStream()) {
                    String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
                    int start = html.indexOf("<title>");
                    int end = html.indexOf("</title>");
                    if (start >= 0 && end > start) {
                        shadowOf(web).getWebChromeClient().onReceivedTitle(web, html.substring(start + 7, end));
                    }
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                loadPages(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static RecyclerView firstList(View view) {
        if (view instanceof RecyclerView && view.isShown()) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = firstList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void printFeed(View root) {
        RecyclerView list = firstList(root);
        List<String> titles = list == null ? new ArrayList<String>() : texts(list, R.id.tv_title);
        print("Home feed, first items", titles.subList(0, Math.min(titles.size(), 6)));
    }

    private static void print(String what, List<String> texts) {
        OUT.println(what + ":");
        for (String text : texts.subList(0, Math.min(texts.size(), 30))) {
            OUT.println("  " + text);
        }
    }

    /** The texts shown under the view (of views with this id, or of all when id is 0), in order. */
    private static List<String> texts(View view, int id) {
        List<String> texts = new ArrayList<>();
        collect(view, id, texts);
        return texts;
    }

    private static void collect(View view, int id, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && (id == 0 || view.getId() == id)) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                texts.add(text.replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, texts);
            }
        }
    }
}
