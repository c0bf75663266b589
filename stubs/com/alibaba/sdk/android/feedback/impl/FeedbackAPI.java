// Stand-in for Alibaba's feedback SDK (com.alibaba.sdk.android.feedback.impl.FeedbackAPI): after
// init, openFeedbackActivity opens the stand-in's plain feedback screen (FeedbackActivity, declared
// in the app's manifest). What the user submits is logged; no Alibaba server is reached.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class FeedbackAPI {
    static final String TAG = "FeedbackAPI";

    private static Context appContext;
    private static String appKey;

    private FeedbackAPI() {
    }

    public static void init(Application application, String key) {
        appContext = application.getApplicationContext();
        appKey = key;
        Log.d(TAG, "init with appKey " + key);
    }

    /** Opens the feedback screen; before init it only logs that it cannot. */
    public static void openFeedbackActivity() {
        if (appContext == null) {
            Log.e(TAG, "openFeedbackActivity called before init");
            return;
        }
        Intent intent = new Intent(appContext, FeedbackActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(intent);
    }

    static void submit(String content, String contact) {
        Log.i(TAG, "feedback for " + appKey + ": \"" + content + "\" contact: " + contact);
    }
}
