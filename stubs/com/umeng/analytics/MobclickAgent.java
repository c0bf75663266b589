// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent, the class the APK's obfuscated
// com.umeng.a.c_2 stood for). Nothing is sent anywhere: each page visit, event and error the app
// reports is logged and kept in memory (the last MAX_EVENTS), where getRecordedEvents - a stand-in
// call, not the SDK's - shows them.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    private static final int MAX_EVENTS = 1000;

    private static final LinkedList<Event> EVENTS = new LinkedList<>();

    private MobclickAgent() {
    }

    /** Scenario of the app, given with the configuration. */
    public enum EScenarioType {
        E_UM_NORMAL
    }

    /** Configuration handed to startWithConfigure: app key, channel, scenario, crash catching. */
    public static class UMAnalyticsConfig {
        public final Context context;
        public final String appKey;
        public final String channelId;
        public final EScenarioType scenarioType;
        public final boolean isCrashEnable;

        public UMAnalyticsConfig(Context context, String appKey, String channelId) {
            this(context, appKey, channelId, EScenarioType.E_UM_NORMAL, true);
        }

        public UMAnalyticsConfig(Context context, String appKey, String channelId, EScenarioType scenarioType) {
            this(context, appKey, channelId, scenarioType, true);
        }

        public UMAnalyticsConfig(Context context, String appKey, String channelId, EScenarioType scenarioType,
                                 boolean isCrashEnable) {
            this.context = context;
            this.appKey = appKey;
            this.channelId = channelId;
            this.scenarioType = scenarioType == null ? EScenarioType.E_UM_NORMAL : scenarioType;
            this.isCrashEnable = isCrashEnable;
        }
    }

    /** One recorded report. */
    public static final class Event {
        /** page_start, page_end, event, event_value, error or kill_process. */
        public final String kind;
        /** Event id, page name or error text. */
        public final String id;
        public final String label;
        public final Map<String, String> attributes;
        public final List<String> keyPath;
        public final int value;
        public final long time;

        Event(String kind, String id, String label, Map<String, String> attributes, List<String> keyPath, int value) {
            this.kind = kind;
            this.id = id;
            this.label = label;
            this.attributes = attributes == null ? Collections.<String, String>emptyMap()
                    : Collections.unmodifiableMap(new LinkedHashMap<>(attributes));
            this.keyPath = keyPath == null ? Collections.<String>emptyList()
                    : Collections.unmodifiableList(new ArrayList<>(keyPath));
            this.value = value;
            this.time = System.currentTimeMillis();
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder(kind).append(' ').append(id);
            if (label != null) {
                sb.append(" label=").append(label);
            }
            if (!attributes.isEmpty()) {
                sb.append(' ').append(attributes);
            }
            if (!keyPath.isEmpty()) {
                sb.append(" path=").append(keyPath);
            }
            if (value != 0) {
                sb.append(" value=").append(value);
            }
            return sb.toString();
        }
    }

    private static void record(Event event) {
        synchronized (EVENTS) {
            EVENTS.add(event);
            while (EVENTS.size() > MAX_EVENTS) {
                EVENTS.removeFirst();
            }
        }
        Log.i(TAG, event.toString());
    }

    private static String pageName(Context context) {
        return context == null ? "null" : context.getClass().getName();
    }

    /** Stand-in call: the reports kept so far, oldest first. */
    public static List<Event> getRecordedEvents() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }

    /**
     * Only logs the configuration, unlike the Umeng SDK, which starts its reporting with this app
     * key and channel; here nothing is kept, so isCrashEnable installs no crash handler.
     */
    public static void startWithConfigure(UMAnalyticsConfig analyticsConfig) {
        if (analyticsConfig != null) {
            Log.i(TAG, "configured: appKey=" + analyticsConfig.appKey + ", channel=" + analyticsConfig.channelId
                    + ", scenario=" + analyticsConfig.scenarioType + ", crash reports=" + analyticsConfig.isCrashEnable);
        }
    }

    /**
     * The Umeng SDK times sessions and pages from these onResume and onPause pairs, while this
     * stub only records a page_start or page_end event named after the context's class and works
     * out no duration.
     */
    public static void onResume(Context context) {
        record(new Event("page_start", pageName(context), null, null, null, 0));
    }

    public static void onPause(Context context) {
        record(new Event("page_end", pageName(context), null, null, null, 0));
    }

    public static void onEvent(Context context, String eventId) {
        record(new Event("event", eventId, null, null, null, 0));
    }

    public static void onEvent(Context context, String eventId, String label) {
        record(new Event("event", eventId, label, null, null, 0));
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        record(new Event("event", eventId, null, map, null, 0));
    }

    public static void onEvent(Context context, List<String> keyPath, int value, String label) {
        String id = keyPath == null || keyPath.isEmpty() ? null : keyPath.get(0);
        record(new Event("event", id, label, null, keyPath, value));
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
        record(new Event("event_value", eventId, null, map, null, value));
    }

    public static void reportError(Context context, String error) {
        record(new Event("error", error, null, null, null, 0));
    }

    public static void reportError(Context context, Throwable throwable) {
        record(new Event("error", throwable == null ? "null" : Log.getStackTraceString(throwable), null, null, null, 0));
    }

    /** Called as the process ends; the stand-in has nothing to flush and only records it. */
    public static void onKillProcess(Context context) {
        record(new Event("kill_process", pageName(context), null, null, null, 0));
    }

    /** The settings below change nothing that is sent, since nothing is; they are logged. */
    public static void setDebugMode(boolean debug) {
        Log.i(TAG, "debug mode " + debug);
    }

    public static void setCatchUncaughtExceptions(boolean enable) {
        Log.i(TAG, "catch uncaught exceptions " + enable);
    }

    public static void enableEncrypt(boolean enable) {
        Log.i(TAG, "encrypt " + enable);
    }

    public static void openActivityDurationTrack(boolean open) {
        Log.i(TAG, "activity duration track " + open);
    }

    public static void setLocation(double lat, double lng) {
        Log.i(TAG, "location " + lat + "," + lng);
    }
}
