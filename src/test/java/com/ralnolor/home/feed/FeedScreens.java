package com.ralnolor.home.feed;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnolor.home.R;
import com.ralnolor.home.Screens;
import com.ralnolor.home.account.model.manager.UserManager;
import com.ralnolor.home.feed.ui.fragment.RecommendFragment;
import com.ralnolor.home.feed.ui.view.adapter.ChannelPagerAdapter;
import com.ralnolor.home.router.Router;
import com.ralnolor.home.ui.activity.MainActivity;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Test helper of the feed tests: the home tab's channels, signing in and reading list rows. */
final class FeedScreens extends Screens {

    private FeedScreens() {
    }

    /** Opens an app link from the main screen, as a tap on it would, and starts the screen it asks for. */
    static <T extends Activity> T openLink(Activity from, String pathAndQuery) {
        Router.openUrl(from, Router.buildUrl(pathAndQuery));
        return startNext(from);
    }

    static ViewPager channelPager(MainActivity main) {
        return page(main, RecommendFragment.class).getView().findViewById(R.id.pager);
    }

    /** Selects a channel page of the home tab (as tapping its tab does) once the channels are there. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T channel(MainActivity main, int position) {
        final ViewPager pager = channelPager(main);
        until(() -> pager.getAdapter().getCount() > position);
        pager.setCurrentItem(position, false);
        ShadowLooper.idleMainLooper();
        return (T) ((ChannelPagerAdapter) pager.getAdapter()).getCachedFragment(position);
    }

    /** Signs in through the login screen the given screen opened. */
    static void signInFrom(Activity from, String uid) {
        weChatAs(uid);
        Activity login = startNext(from);
        tap(login.findViewById(R.id.login_btn));
        until(() -> UserManager.getInstance().isLoggedIn());
        until(login::isFinishing);
    }

    /** The text each row shows, rendered as the list renders it. */
    static List<String> rowTexts(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            StringBuilder text = new StringBuilder();
            for (TextView t : all(adapter.getView(i, null, list), TextView.class)) {
                text.append(t.getText()).append('|');
            }
            rows.add(text.toString());
        }
        return rows;
    }

    static <V extends View> List<V> all(View root, Class<V> type) {
        List<V> found = new ArrayList<>();
        collect(root, type, found);
        return found;
    }

    private static <V extends View> void collect(View v, Class<V> type, List<V> found) {
        if (type.isInstance(v) && v.getVisibility() == View.VISIBLE) {
            found.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), type, found);
            }
        }
    }
}
