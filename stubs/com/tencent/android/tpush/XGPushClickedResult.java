// Stand-in for Tencent XG push (com.tencent.android.tpush.XGPushClickedResult): a notification the
// user opened (action type 0) or cleared (2); returned by XGPushManager.onActivityStarted and
// handed to the receiver's onNotifactionClickedResult.
package com.tencent.android.tpush;

public class XGPushClickedResult {
    public static final int NOTIFACTION_CLICKED_TYPE = 0;

    private final long msgId;
    private final String title;
    private final String content;
    private final String customContent;
    private final String activityName;
    private final long actionType;

    public XGPushClickedResult(long msgId, String title, String content, String customContent,
                               String activityName, long actionType) {
        this.msgId = msgId;
        this.title = title;
        this.content = content;
        this.customContent = customContent;
        this.activityName = activityName;
        this.actionType = actionType;
    }

    /** The notification's custom key/values as a JSON text, or null. */
    public String getCustomContent() {
        return customContent;
    }

    public long getActionType() {
        return actionType;
    }

    @Override
    public String toString() {
        return "XGPushClickedResult [msgId=" + msgId + ", title=" + title + ", content=" + content
                + ", customContent=" + customContent + ", activityName=" + activityName
                + ", actionType=" + actionType + "]";
    }
}
