// Stand-in for ImmersionBar 2.x (com.gyf.barlibrary.ImmersionBar): sets the status bar (and with
// transparentBar the navigation bar) of an activity's or a dialog's window through the Window API:
// its colour, whether the content is laid out behind it, and dark or light status-bar icons. The
// settings are gathered by the chain and applied by init().
package com.gyf.barlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.FloatRange;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;

public class ImmersionBar {
    private static final Map<String, ImmersionBar> BARS = new HashMap<>();

    private final Activity activity;
    private final Window window;
    private final String key;

    @ColorInt
    private int statusBarColor = Color.BLACK;
    @ColorInt
    private int navigationBarColor = Color.BLACK;
    private boolean statusBarColorSet;
    private boolean navigationBarColorSet;
    private boolean layoutBehindStatusBar;
    private boolean layoutBehindNavigationBar;
    private boolean darkFont;
    private float darkFontAlpha = 0.0f;
    private Boolean fits;

    private ImmersionBar(Activity activity, Window window, String key) {
        this.activity = activity;
        this.window = window;
        this.key = key;
    }

    /** The bar settings of an activity's window (the same object until destroy). */
    public static ImmersionBar with(Activity activity) {
        String key = activity.getClass().getName() + "@" + System.identityHashCode(activity);
        ImmersionBar bar = BARS.get(key);
        if (bar == null) {
            bar = new ImmersionBar(activity, activity.getWindow(), key);
            BARS.put(key, bar);
        }
        return bar;
    }

    /** The bar settings of a dialog's window shown over the activity, kept under the tag. */
    public static ImmersionBar with(Activity activity, Dialog dialog, String dialogTag) {
        String key = activity.getClass().getName() + "@" + System.identityHashCode(activity)
                + "/" + dialogTag;
        ImmersionBar bar = BARS.get(key);
        if (bar == null) {
            bar = new ImmersionBar(activity, dialog.getWindow(), key);
            BARS.put(key, bar);
        }
        return bar;
    }

    /** Dark status-bar icons are a platform feature from Android 6.0. */
    public static boolean isSupportStatusBarDarkFont() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /** Transparent status and navigation bars with the content laid out behind them. */
    public ImmersionBar transparentBar() {
        transparentStatusBar();
        navigationBarColor = Color.TRANSPARENT;
        navigationBarColorSet = true;
        layoutBehindNavigationBar = true;
        return this;
    }

    /** Transparent status bar with the content laid out behind it. */
    public ImmersionBar transparentStatusBar() {
        statusBarColor = Color.TRANSPARENT;
        statusBarColorSet = true;
        layoutBehindStatusBar = true;
        return this;
    }

    public ImmersionBar statusBarColor(@ColorRes int statusBarColor) {
        return statusBarColorInt(ContextCompat.getColor(activity, statusBarColor));
    }

    public ImmersionBar statusBarColorInt(@ColorInt int statusBarColor) {
        this.statusBarColor = statusBarColor;
        this.statusBarColorSet = true;
        this.layoutBehindStatusBar = false;
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        return statusBarDarkFont(isDarkFont, 0.0f);
    }

    /**
     * Dark icons; where the platform cannot show them, the status bar is darkened by
     * statusAlpha instead so light icons stay readable.
     */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, @FloatRange(from = 0f, to = 1f) float statusAlpha) {
        this.darkFont = isDarkFont;
        this.darkFontAlpha = isDarkFont ? statusAlpha : 0.0f;
        return this;
    }

    /** Whether the content view keeps clear of the system bars. */
    public ImmersionBar fitsSystemWindows(boolean fits) {
        this.fits = fits;
        return this;
    }

    /** Applies the settings to the window. */
    public void init() {
        if (window == null) {
            return;
        }
        int color = statusBarColor;
        if (darkFont && !isSupportStatusBarDarkFont() && darkFontAlpha > 0) {
            color = blend(color, Color.BLACK, darkFontAlpha);
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (statusBarColorSet || darkFontAlpha > 0) {
            window.setStatusBarColor(color);
        }
        if (navigationBarColorSet) {
            window.setNavigationBarColor(navigationBarColor);
        }

        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (layoutBehindStatusBar) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        if (layoutBehindNavigationBar) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        }
        if (isSupportStatusBarDarkFont()) {
            if (darkFont) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        }
        decor.setSystemUiVisibility(flags);

        if (fits != null) {
            ViewGroup content = (ViewGroup) window.findViewById(android.R.id.content);
            if (content != null && content.getChildCount() > 0) {
                View root = content.getChildAt(0);
                root.setFitsSystemWindows(fits);
                root.requestApplyInsets();
            }
        }
    }

    /** Forgets these settings; the next with() for the same window starts afresh. */
    public void destroy() {
        BARS.remove(key);
    }

    private static int blend(int from, int to, float ratio) {
        float inverse = 1 - ratio;
        int a = (int) (Color.alpha(from) * inverse + Color.alpha(to) * ratio);
        int r = (int) (Color.red(from) * inverse + Color.red(to) * ratio);
        int g = (int) (Color.green(from) * inverse + Color.green(to) * ratio);
        int b = (int) (Color.blue(from) * inverse + Color.blue(to) * ratio);
        return Color.argb(Math.max(a, (int) (255 * ratio)), r, g, b);
    }
}
