/*
 * Base for the app's modal dialogs. The constructor calls createView and bindViews before any
 * subclass constructor body runs. onStart shows the content and plays the enter animation. cancel
 * and dismissAnimated record whether the close is a cancel and run the hide animation; when it
 * ends, the content is hidden and the real cancel or dismiss is posted to the content view.
 * finishDialog does the same close without animation, and dismiss closes at once. Every non-cancel
 * path runs the dismiss callback before closing.
 */
package com.ralnolor.home.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;

import com.ralnolor.home.R;
import com.ralnolor.home.util.Callback;
import com.ralnolor.home.ui.callback.Action;

public abstract class BaseDialog extends Dialog {
  protected View view;
  private View contentRoot;
  /**
   * Set by startExitAnimation and read when the hide animation ends, or by finishDialog, to choose
   * between cancel and dismiss; it stays false until an exit animation starts.
   */
  private boolean cancelRequested;
  private AnimationSet showAnimation;
  private AnimationSet hideAnimation;
  protected Callback dismissCallback;
  private Action backKeyListener;

  public BaseDialog(Context context) {
    super(context, R.style.custom_dialog);

    // These abstract calls run before the subclass constructor body, so subclass fields still hold
    // their defaults at this point.
    this.view = createView();
    bindViews(view);

    setCancelable(true);
    // With no back key listener set, Back goes through Dialog's handling to the overridden cancel,
    // so it animates out; touching outside does nothing.
    setCanceledOnTouchOutside(false);

    showAnimation = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.modal_in);

    final AnimationSet hideAnim = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.modal_out);
    hideAnim.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {

      }

      @Override
      public void onAnimationEnd(Animation animation) {
        // The content is hidden so it does not reappear once the animation's transformation ends.
        // The close is posted, and it calls Dialog's own cancel or dismiss to avoid re-entering
        // the overrides.
        contentRoot.setVisibility(View.GONE);
        contentRoot.post(new Runnable() {
          @Override public void run() {
            if (cancelRequested) {
              BaseDialog.super.cancel();
            } else {
              if (dismissCallback != null) {
                dismissCallback.onFinished();
              }
              BaseDialog.super.dismiss();
            }
          }
        });
      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }
    });
    this.hideAnimation = hideAnim;

    setOnKeyListener(new OnKeyListener() {
      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // A set back key listener consumes Back, so the dialog stays open unless that listener
        // closes it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
          if (backKeyListener != null) {
            backKeyListener.perform();
            return true;
          }
        }
        return false;
      }
    });
  }

  protected abstract View createView();
  protected abstract void bindViews(View root);

  public void setBackKeyListener(Action listener) {
    this.backKeyListener = listener;
  }

  public void setDismissCallback(Callback callback) {
    this.dismissCallback = callback;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(view);
    // contentRoot is set only here, so onStart, cancel and dismissAnimated need the dialog to have
    // been created first.
    contentRoot = getWindow().getDecorView().findViewById(android.R.id.content);
  }

  @Override
  protected void onStart() {
    // An exit animation left the content hidden; a dialog shown again shows it again.
    contentRoot.setVisibility(View.VISIBLE);
    contentRoot.startAnimation(showAnimation);
  }

  @Override
  public void cancel() {
    startExitAnimation(/* cancelRequested = */ true);
  }

  public void dismissAnimated() {
    startExitAnimation(/* cancelRequested = */ false);
  }

  /**
   * Closes without the exit animation. It cancels only if an earlier exit animation marked a
   * cancel; otherwise it runs the dismiss callback and dismisses.
   */
  public void finishDialog() {
    if (cancelRequested) {
      super.cancel();
    } else {
      if (dismissCallback != null) {
        dismissCallback.onFinished();
      }
      super.dismiss();
    }
  }

  private void startExitAnimation(boolean cancel) {
    this.cancelRequested = cancel;
    contentRoot.startAnimation(hideAnimation);
  }

  @Override
  public void dismiss() {
    // This is an immediate close that still reports to the callback; the other paths call Dialog's
    // dismiss directly, so the callback runs once on them.
    if (dismissCallback != null) {
      dismissCallback.onFinished();
    }

    super.dismiss();
  }

  @Override
  public void show() {
    // Exceptions from showing, such as a window token that is no longer valid, are swallowed, and
    // the dialog simply does not appear.
    try {
      super.show();
    } catch (Exception e) {
    }
  }
}
