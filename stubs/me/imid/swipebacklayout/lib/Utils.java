// Stand-in for SwipeBackLayout (me.imid.swipebacklayout.lib.Utils): turns an activity's window
// translucent (so the activity below shows while this one is dragged away) through the platform's
// hidden Activity.convertToTranslucent. Where the platform refuses, the activity stays as it is.
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.util.Log;

import java.lang.reflect.Method;

public class Utils {
    private static final String TAG = "SwipeBackLayout";

    private Utils() {
    }

    public static void convertActivityToTranslucent(Activity activity) {
        try {
            Method convert = null;
            for (Method method : Activity.class.getDeclaredMethods()) {
                if ("convertToTranslucent".equals(method.getName())) {
                    convert = method;
                    break;
                }
            }
            if (convert == null) {
                return;
            }
            convert.setAccessible(true);
            Object[] args = new Object[convert.getParameterTypes().length];
            convert.invoke(activity, args);
        } catch (Throwable t) {
            Log.d(TAG, "convertToTranslucent not available: " + t);
        }
    }
}
