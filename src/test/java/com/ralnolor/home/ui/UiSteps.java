package com.ralnolor.home.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import com.ralnolor.home.Screens;
import com.ralnolor.home.router.Router;
import com.ralnolor.home.ui.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Steps the UI-piece tests share: starting screens the way the app does, taps, drags and lookups. */
final class UiSteps extends Screens {

    private UiSteps() {
    }

    /** Opens an xs:// link the way a deep link reaches the app (through the main screen). */
    static <T extends Activity> T openLink(String path, Map<String, String> params, Class<T> expected) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(Router.buildUrlWithParams(path, params)));
        Robolectric.buildActivity(MainActivity.class, link).setup();
        Intent intent = nextStarted();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        idle();
        return activity;
    }

    static Intent nextStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return intent;
    }

    /** The view of the app's fragment of the class, among the screen's fragments and theirs. */
    static View fragmentView(FragmentActivity activity, Class<? extends Fragment> cls) {
        List<Fragment> all = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            if (cls.isInstance(all.get(i))) {
                return all.get(i).getView();
            }
            all.addAll(all.get(i).getChildFragmentManager().getFragments());
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** A finger press, moves and lift on the view, at its own coordinates. */
    static void drag(View v, float y, float... xs) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + 20 * i, action, xs[i], y, 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
        idle();
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
    }
}
