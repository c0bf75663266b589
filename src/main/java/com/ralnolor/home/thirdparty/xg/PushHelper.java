/*
 * Connects the XG push SDK to the app. register starts push registration and hands the outcome, as
 * text, to a PushLogHandler for logging. getAid and openFeedDetail both parse a clicked
 * notification's custom JSON payload for its aid field. openFeedDetail also opens the feed detail
 * screen through Router.
 */
package com.ralnolor.home.thirdparty.xg;

import android.content.Context;
import android.os.Message;

import com.ralnolor.home.router.Router;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PushHelper {
  public static final String TAG = "XINGE";

  static public void register(Context context) {
    // PushLogHandler's constructor binds to the calling thread's Looper, so register must run on a
    // thread that has one; the callbacks then fill in obj and send the message there.
    final Message message = new PushLogHandler(context).obtainMessage();
    XGPushManager.registerPush(context.getApplicationContext(), new XGIOperateCallback() {
      @Override
      public void onSuccess(Object data, int flag) {
        message.obj = "+++ register push sucess. token:" + data;
        message.sendToTarget();
      }
      @Override
      public void onFail(Object data, int errCode, String msg) {
        message.obj = "+++ register push fail. token:" + data
            + ", errCode:" + errCode + ",msg:" + msg;
        message.sendToTarget();
      }
    });
  }

  /**
   * Returns null for a null result, an empty payload, malformed JSON, or a missing or JSON-null
   * aid; for example, a payload of {"aid":"42"} yields "42".
   */
  static public String getAid(XGPushClickedResult result) {
    if (result == null) {
      return null;
    }

    String body = result.getCustomContent();
    if (body != null && body.length() != 0) {
      try {
        JSONObject obj = new JSONObject(body);
        if (!obj.isNull(PushKeys.AID)) {
          return obj.getString(PushKeys.AID);
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }

    return null;
  }

  /**
   * Parses the payload the same way as getAid; when an aid is present it builds a /feed_detail URL
   * whose only parameter is that aid and lets Router open it. Any other case leaves the screen
   * unchanged.
   */
  static public void openFeedDetail(Context context, XGPushClickedResult result) {
    if (result == null) {
      return;
    }

    String body = result.getCustomContent();
    if (body != null && body.length() != 0) {
      try {
        JSONObject obj = new JSONObject(body);
        if (!obj.isNull(PushKeys.AID)) {
          String aid = obj.getString(PushKeys.AID);
          Map<String, String> params = new HashMap<>();
          params.put(PushKeys.AID, aid);
          Router.openUrl(context, Router.buildUrlWithParams("/feed_detail", params));
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }
}
