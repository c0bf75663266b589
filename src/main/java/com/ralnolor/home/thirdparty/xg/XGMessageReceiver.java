/*
 * Receives XG push SDK callbacks: notification shown, clicked or cleared; register and unregister
 * results; tag set and delete results; and pass-through text messages. Each callback only writes a
 * debug log under PushHelper's tag; none of them navigates or changes state. Custom JSON payloads
 * are parsed only to log a "key" field when one is present. Malformed payloads are printed and
 * skipped, so the callback's own log line is still written.
 */
package com.ralnolor.home.thirdparty.xg;

import android.content.Context;
import android.widget.Toast;

import com.ralnolor.home.log.Logger;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class XGMessageReceiver extends XGPushBaseReceiver {

  private void showToast(Context context, String text) {
    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
  }

  // 通知被展示
  @Override
  public void onNotifactionShowedResult(Context context, XGPushShowedResult result) {
    // Ignores calls with a null argument; otherwise it logs only the shown notification's title.
    if (context == null || result == null) {
      return;
    }
    Logger.debug(PushHelper.TAG, "+++++++++++++++++++++++++++++展示通知的回调:" + result.getTitle());
  }

  // 反注册的回调
  @Override
  public void onUnregisterResult(Context context, int errorCode) {
    if (context == null) {
      return;
    }
    String text = "";
    // Only SUCCESS counts as success; any other code is appended to the failure text so it appears
    // in the log.
    if (errorCode == XGPushBaseReceiver.SUCCESS) {
      text = "反注册成功";
    } else {
      text = "反注册失败" + errorCode;
    }
    Logger.debug(PushHelper.TAG, "onUnregisterResult:" + text);
  }

  // 设置tag的回调
  @Override
  public void onSetTagResult(Context context, int errorCode, String tagName) {
    if (context == null) {
      return;
    }
    String text = "";
    // The tag name is quoted in the log text, and a failure appends the error code.
    if (errorCode == XGPushBaseReceiver.SUCCESS) {
      text = "\"" + tagName + "\"设置成功";
    } else {
      text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
    }
    Logger.debug(PushHelper.TAG, "onSetTagResult:" + text);
  }

  // 删除tag的回调
  @Override
  public void onDeleteTagResult(Context context, int errorCode, String tagName) {
    if (context == null) {
      return;
    }
    String text = "";
    // Same pattern as the set-tag callback: the quoted tag name, plus the error code on failure.
    if (errorCode == XGPushBaseReceiver.SUCCESS) {
      text = "\"" + tagName + "\"删除成功";
    } else {
      text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
    }
    Logger.debug(PushHelper.TAG, "onDeleteTagResult:" + text);
  }

  // 通知被打开
  @Override
  public void onNotifactionClickedResult(Context context, XGPushClickedResult result) {
    if (context == null || result == null) {
      return;
    }
    String text = "";
    // A click from the notification bar and a clear get their own texts; any other action type
    // leaves text empty, so the final log line carries only its prefix.
    if (result.getActionType() == XGPushClickedResult.NOTIFACTION_CLICKED_TYPE) {
      // 通知在通知栏被点击
      text = "通知被打开 :" + result;

    } else if (result.getActionType() == 2L) {
      // 通知被清除
      text = "通知被清除 :" + result;
    }

    // The payload is read only to log its "key" value; a parse failure is printed, and the click
    // is still logged below.
    String body = result.getCustomContent();
    if (body != null && body.length() != 0) {
      try {
        JSONObject obj = new JSONObject(body);
        if (!obj.isNull("key")) {
          Logger.debug("onNotifactionClickedResult get custom value:" + obj.getString("key"));
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    Logger.debug(PushHelper.TAG, "onNotifactionClickedResult:" + text);
  }

  // 注册的回调
  @Override
  public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
    if (context == null || message == null) {
      return;
    }
    String text = "";
    // The log text embeds the register result's string form in both branches, and a failure adds
    // the error code.
    if (errorCode == XGPushBaseReceiver.SUCCESS) {
      text = message + "注册成功";
      message.getToken();
    } else {
      text = message + "注册失败，错误码：" + errorCode;
    }
    Logger.debug(PushHelper.TAG, "onRegisterResult:" + text);
  }

  // 接收push透传消息
  @Override
  public void onTextMessage(Context context, XGPushTextMessage message) {
    // message is used without a null check: its string form and custom content are read directly.
    String text = "收到消息:" + message.toString();
    String body = message.getCustomContent();
    if (body != null && body.length() != 0) {
      try {
        JSONObject obj = new JSONObject(body);
        if (!obj.isNull("key")) {
          Logger.debug("onTextMessage get custom value:" + obj.getString("key"));
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    Logger.debug(PushHelper.TAG, "onTextMessage:" + text);
  }
}
