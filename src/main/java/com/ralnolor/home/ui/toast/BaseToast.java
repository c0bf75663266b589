/*
 * Base for custom toasts: the constructor gets a view from createView, lets the subclass look up
 * its children in bindViews, then installs the view. showText and showTextFor show a plain system
 * toast at 16 sp, and show reports failures to Analytics rather than crashing.
 */
package com.ralnolor.home.ui.toast;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnolor.home.application.LApplication;
import com.ralnolor.home.log.LogTrace;
import com.ralnolor.home.thirdparty.analytics.Analytics;

/**
 * 弹出提示基类
 */
public abstract class BaseToast extends Toast {

    protected Context context;

    public BaseToast(Context context) {
        super(context);
        // Set before createView runs, because subclasses inflate with it; subclass fields assigned
        // in bindViews must have no initializers, or the subclass constructor would reset them.
        this.context = context;
        View view = createView();
        bindViews(view);
        this.setView(view);
    }

    /**
     * 显示默认Toast 保护app不crash
     */
    public static void showText(Context context, String message) {
        showTextFor(context, message, Toast.LENGTH_LONG);
    }

    public static void showTextFor(Context context, String message, int duration) {
        try {
            Toast toast = Toast.makeText(context.getApplicationContext(), message, duration);
            // If the default toast has no view or its first child is not a TextView, the exception
            // is caught and reported with the message, and nothing is shown.
            TextView textView = (TextView) ((ViewGroup) toast.getView()).getChildAt(0);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
            toast.show();
        } catch (Exception ex) {
            Analytics.trackEvent(LApplication.instance, LogTrace.callerMessage(ex.getMessage() + "*toast*" + message));
        }

    }

    /**
     * 绑定view
     */
    abstract protected void bindViews(View view);

    /**
     * 创建自定义的Toast视图
     */
    abstract protected View createView();

    @Override
    public void show() {
        try {
            super.show();
        }catch (Exception ex){
            Analytics.trackEvent(LApplication.instance, LogTrace.callerMessage(ex.getMessage()+"*toast"));
        }

    }

}
