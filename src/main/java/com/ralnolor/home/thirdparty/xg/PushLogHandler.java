/*
 * Handler that logs push registration outcomes: for each message it receives, it logs the device's
 * current XG token, read from the stored application context, followed by the message text.
 */
package com.ralnolor.home.thirdparty.xg;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ralnolor.home.log.Logger;
import com.tencent.android.tpush.XGPushConfig;

public class PushLogHandler extends Handler {
  Context appContext;

  public PushLogHandler(Context context) {
    appContext = context.getApplicationContext();
  }

  @Override
  public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if (msg != null) {
        Logger.debug(PushHelper.TAG, "token:" + XGPushConfig.getToken(appContext));
        Logger.debug(PushHelper.TAG, "msg:" + msg.obj);
      }
    }
  }
