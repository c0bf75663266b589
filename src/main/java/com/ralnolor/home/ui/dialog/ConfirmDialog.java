/*
 * Two-button confirmation dialog, 300 dp wide and centered on screen. Callers set the message and
 * button captions with setTexts and attach a ConfirmListener. Each button reports its choice and
 * then closes the dialog through finishDialog, without the exit animation.
 */
package com.ralnolor.home.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralnolor.home.R;
import com.ralnolor.home.util.CommonUtil;
import com.ralnolor.home.util.StringUtils;
import com.ralnolor.home.ui.callback.SafeClickListener;

public class ConfirmDialog extends BaseDialog {
  public interface ConfirmListener {
    void onConfirm();
    void onCancel();
  }

  /**
   * Optional; when it is null, the buttons still close the dialog.
   */
  private ConfirmListener listener;
  private TextView leftButton;
  private TextView rightButton;
  private TextView contentView;

  public ConfirmDialog(Context context) {
    super(context);
  }

  public void setListener(ConfirmListener listener) {
    this.listener = listener;
  }

  public void setTexts(String content, String leftText, String rightText) {
    // The views are bound in the constructor, so setTexts works before show. Each text passes
    // through StringUtils.safeString first.
    contentView.setText(StringUtils.safeString(content));
    leftButton.setText(StringUtils.safeString(leftText));
    rightButton.setText(StringUtils.safeString(rightText));
  }

  @Override
  protected View createView() {
    return LayoutInflater.from(getContext()).inflate(R.layout.dialog_common, null);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    WindowManager.LayoutParams params = getWindow().getAttributes();
    params.width = CommonUtil.dpToPx(getContext(), 300.0F);
    getWindow().setAttributes(params);
    getWindow().setGravity(Gravity.CENTER);
  }

  @Override
  protected void bindViews(View root) {
    contentView = (TextView) root.findViewById(R.id.content);
    leftButton = (TextView) root.findViewById(R.id.left_btn);
    rightButton = (TextView) root.findViewById(R.id.right_btn);
    // The left button confirms and the right one cancels. The listener runs before finishDialog,
    // and since no exit animation has set the cancel flag, both buttons dismiss and fire the
    // dismiss callback.
    leftButton.setOnClickListener(new SafeClickListener() {
      @Override
      public void onSingleClick(View v) {
        if (listener != null) {
          listener.onConfirm();
        }
        finishDialog();
      }
    });

    rightButton.setOnClickListener(new SafeClickListener() {
      @Override
      public void onSingleClick(View v) {
        if (listener != null) {
          listener.onCancel();
        }
        finishDialog();
      }
    });
  }
}
