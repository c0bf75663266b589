// Stand-in for Tencent XG push (com.tencent.android.tpush.XGPushBaseReceiver): the receiver an app
// declares in its manifest (actions com.tencent.android.tpush.action.PUSH_MESSAGE and .FEEDBACK)
// to hear from the push SDK. onReceive turns the SDK's broadcast into the matching callback.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    public static final int SUCCESS = 0;

    public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";

    static final String EXTRA_TYPE = "com.tencent.android.tpush.type";
    static final String EXTRA_ERROR_CODE = "com.tencent.android.tpush.errorCode";
    static final String EXTRA_TOKEN = "com.tencent.android.tpush.token";
    static final String EXTRA_ACCESS_ID = "com.tencent.android.tpush.accessId";
    static final String EXTRA_MSG_ID = "com.tencent.android.tpush.msgId";
    static final String EXTRA_TITLE = "com.tencent.android.tpush.title";
    static final String EXTRA_CONTENT = "com.tencent.android.tpush.content";
    static final String EXTRA_CUSTOM_CONTENT = "com.tencent.android.tpush.custom_content";
    static final String EXTRA_ACTIVITY = "com.tencent.android.tpush.activity";
    static final String EXTRA_ACTION_TYPE = "com.tencent.android.tpush.action_type";

    static final String TYPE_REGISTER = "register";
    static final String TYPE_UNREGISTER = "unregister";
    static final String TYPE_SHOWED = "showed";
    static final String TYPE_CLICKED = "clicked";

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt);

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String type = intent.getStringExtra(EXTRA_TYPE);
        if (type == null) {
            return;
        }
        int errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, SUCCESS);
        String title = intent.getStringExtra(EXTRA_TITLE);
        String content = intent.getStringExtra(EXTRA_CONTENT);
        String customContent = intent.getStringExtra(EXTRA_CUSTOM_CONTENT);
        long msgId = intent.getLongExtra(EXTRA_MSG_ID, 0);
        switch (type) {
            case TYPE_REGISTER:
                onRegisterResult(context, errorCode, new XGPushRegisterResult(
                        intent.getStringExtra(EXTRA_TOKEN), intent.getLongExtra(EXTRA_ACCESS_ID, 0)));
                break;
            case TYPE_UNREGISTER:
                onUnregisterResult(context, errorCode);
                break;
            case TYPE_SHOWED:
                onNotifactionShowedResult(context, new XGPushShowedResult(msgId, title, content, customContent));
                break;
            case TYPE_CLICKED:
                onNotifactionClickedResult(context, new XGPushClickedResult(msgId, title, content, customContent,
                        intent.getStringExtra(EXTRA_ACTIVITY), intent.getLongExtra(EXTRA_ACTION_TYPE, 0)));
                break;
            // The XG SDK also delivers pass-through messages and set or delete tag results through
            // this receiver, but this stub never calls onTextMessage, onSetTagResult or
            // onDeleteTagResult, and drops any other type here.
            default:
                break;
        }
    }
}
