// Stand-in for Tencent XG push (com.tencent.android.tpush.XGPushManager). No push server is
// reached: registerPush makes the device token (XGPushConfig) and answers the callback with it,
// unregisterPush answers the same way, and both tell the app's XGPushBaseReceiver as the SDK does
// (a broadcast to the app's own package). A push is delivered with deliverNotification (shown in
// the notification bar; opening it starts the app's launcher activity, whose
// onActivityStarted then returns the click result). It stands in for the push server and is not
// an SDK call.
package com.tencent.android.tpush;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.atomic.AtomicLong;

public class XGPushManager {
    private static final String TAG = "XINGE";
    private static final String CHANNEL_ID = "xg_push";
    private static final long ACCESS_ID = 2100000000L;
    /** Marks an activity intent made from a notification the stand-in delivered. */
    private static final String EXTRA_FROM_NOTIFICATION = "com.tencent.android.tpush.from_notification";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final AtomicLong MSG_IDS = new AtomicLong(System.currentTimeMillis() % 100000L);

    private XGPushManager() {
    }

    /** Registers the device; callback.onSuccess(token, 0) follows on the main thread. */
    public static void registerPush(Context context, final XGIOperateCallback callback) {
        final Context app = context.getApplicationContext();
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                String token = XGPushConfig.obtainToken(app);
                XGPushConfig.setRegistered(app, true);
                Log.d(TAG, "register push, token:" + token);
                if (callback != null) {
                    callback.onSuccess(token, 0);
                }
                Intent intent = feedback(XGPushBaseReceiver.TYPE_REGISTER);
                intent.putExtra(XGPushBaseReceiver.EXTRA_TOKEN, token);
                intent.putExtra(XGPushBaseReceiver.EXTRA_ACCESS_ID, ACCESS_ID);
                sendToReceiver(app, intent);
            }
        });
    }

    /** Unregisters the device; callback.onSuccess(token, 0) follows on the main thread. */
    public static void unregisterPush(Context context, final XGIOperateCallback callback) {
        final Context app = context.getApplicationContext();
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                String token = XGPushConfig.obtainToken(app);
                XGPushConfig.setRegistered(app, false);
                Log.d(TAG, "unregister push, token:" + token);
                if (callback != null) {
                    callback.onSuccess(token, 0);
                }
                sendToReceiver(app, feedback(XGPushBaseReceiver.TYPE_UNREGISTER));
            }
        });
    }

    /**
     * The click result when the activity was started by opening a notification the stand-in
     * delivered (its custom content included), else null. A result is returned once; the receiver
     * hears of the click too.
     */
    public static XGPushClickedResult onActivityStarted(Activity activity) {
        if (activity == null) {
            return null;
        }
        Intent intent = activity.getIntent();
        if (intent == null || !intent.getBooleanExtra(EXTRA_FROM_NOTIFICATION, false)) {
            return null;
        }
        long msgId = intent.getLongExtra(XGPushBaseReceiver.EXTRA_MSG_ID, 0);
        String title = intent.getStringExtra(XGPushBaseReceiver.EXTRA_TITLE);
        String content = intent.getStringExtra(XGPushBaseReceiver.EXTRA_CONTENT);
        String customContent = intent.getStringExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT);
        intent.removeExtra(EXTRA_FROM_NOTIFICATION);

        XGPushClickedResult result = new XGPushClickedResult(msgId, title, content, customContent,
                activity.getClass().getName(), XGPushClickedResult.NOTIFACTION_CLICKED_TYPE);
        Intent clicked = putMessage(feedback(XGPushBaseReceiver.TYPE_CLICKED), msgId, title, content, customContent);
        clicked.putExtra(XGPushBaseReceiver.EXTRA_ACTIVITY, activity.getClass().getName());
        clicked.putExtra(XGPushBaseReceiver.EXTRA_ACTION_TYPE, (long) XGPushClickedResult.NOTIFACTION_CLICKED_TYPE);
        sendToReceiver(activity.getApplicationContext(), clicked);
        return result;
    }

    /** Paired with onActivityStarted; the stand-in keeps no per-activity state. */
    public static void onActivityStoped(Activity activity) {
    }

    /**
     * Stand-in for the push server: shows a notification as the SDK would for a push with this
     * title, text and custom content (JSON text, e.g. {"aid":"42"}), and tells the receiver it was
     * shown. Returns the notification's message id (also its notification id).
     */
    public static long deliverNotification(Context context, String title, String content, String customContent) {
        Context app = context.getApplicationContext();
        long msgId = MSG_IDS.incrementAndGet();

        Intent open = putMessage(launchIntent(app), msgId, title, content, customContent);
        open.putExtra(EXTRA_FROM_NOTIFICATION, true);
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(app, (int) msgId, open, flags);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push",
                        NotificationManager.IMPORTANCE_DEFAULT));
            }
            builder = new Notification.Builder(app, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(app);
        }
        int icon = app.getApplicationInfo().icon;
        builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        manager.notify((int) msgId, builder.build());

        sendToReceiver(app, putMessage(feedback(XGPushBaseReceiver.TYPE_SHOWED), msgId, title, content, customContent));
        return msgId;
    }

    private static Intent feedback(String type) {
        Intent intent = new Intent(XGPushBaseReceiver.ACTION_FEEDBACK);
        intent.putExtra(XGPushBaseReceiver.EXTRA_TYPE, type);
        return intent;
    }

    private static Intent putMessage(Intent intent, long msgId, String title, String content, String customContent) {
        return intent.putExtra(XGPushBaseReceiver.EXTRA_MSG_ID, msgId)
                .putExtra(XGPushBaseReceiver.EXTRA_TITLE, title)
                .putExtra(XGPushBaseReceiver.EXTRA_CONTENT, content)
                .putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, customContent);
    }

    /** Broadcast to the app's own package, where its manifest receiver takes the SDK's actions. */
    private static void sendToReceiver(Context app, Intent intent) {
        intent.setPackage(app.getPackageName());
        app.sendBroadcast(intent);
    }

    /** The app's launcher activity, or failing that its first activity. */
    private static Intent launchIntent(Context app) {
        PackageManager pm = app.getPackageManager();
        Intent launch = pm.getLaunchIntentForPackage(app.getPackageName());
        if (launch != null) {
            return launch;
        }
        try {
            PackageInfo info = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (info.activities != null && info.activities.length > 0) {
                ActivityInfo first = info.activities[0];
                return new Intent().setClassName(app.getPackageName(), first.name);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "no activity to open: " + e);
        }
        return new Intent(Intent.ACTION_MAIN).setPackage(app.getPackageName());
    }
}
