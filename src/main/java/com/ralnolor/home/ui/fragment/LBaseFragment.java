/*
 * Adds shared screen helpers on top of the lazy-load base: a title, a back button that finishes
 * the host activity, a single loading popup, and app foreground/background callbacks. Subclasses
 * must assign titleView and backButton before onActivityCreated, for example in onCreateView, or
 * the back click is never wired and setTitle does nothing. The listener is registered in onCreate
 * and removed in onDestroy, so it lasts exactly as long as the fragment.
 */
package com.ralnolor.home.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnolor.home.R;
import com.ralnolor.home.application.AppLifecycleMonitor;
import com.ralnolor.home.support.popup.PopupHelper;
import com.ralnolor.home.ui.callback.SafeClickListener;

/**
 * 带标题、返回键和加载弹窗的Fragment基类
 */
public class LBaseFragment extends BaseFragment
        implements AppLifecycleMonitor.ForegroundListener {

    protected TextView titleView;
    protected ImageView backButton;

    /**
     * At most one popup is held; it is null when no popup is shown or after hideLoading.
     */
    protected PopupHelper loadingPopup;

    /**
     * Registered for the fragment's whole life, so onForeground/onBackground reach it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLifecycleMonitor.getInstance().addListener(this);
    }

    @Override
    public void onDestroy() {
        AppLifecycleMonitor.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Left null by subclasses that have no back button, in which case no listener is attached.
        if (backButton != null) {
            backButton.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSingleClick(View v) {
                    getActivity().finish();
                }
            });
        }
    }


    protected void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    protected void showLoading() {
        // Dismisses any earlier popup first, so repeated calls never leave two popups open.
        hideLoading();
        loadingPopup = new PopupHelper(getActivity())
                .setContentView(R.layout.popup_loading)
                .setFocusable(true)
                .setDimEnabled(false)
                .setOutsideTouchable(false)
                .build();

        final View root = getView();
        if (root != null) {
            // Posted so the popup is shown once the view is attached; skipped if the fragment lost
            // its activity or hideLoading ran meanwhile, and never shown when there is no view.
            root.post(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null && loadingPopup != null) {
                        loadingPopup.showAtLocation(root, Gravity.CENTER, 0, 0);
                    }
                }
            });
        }
    }

    protected void hideLoading() {
        if (loadingPopup != null) {
            loadingPopup.dismiss();
            // Setting the field to null also makes a show that was posted but has not yet run skip
            // itself.
            loadingPopup = null;
        }
    }

    /**
     * Empty hooks; subclasses override them to react when the app moves to the foreground or the
     * background.
     */
    @Override
    public void onForeground(Activity activity) {

    }

    @Override
    public void onBackground(Activity activity) {

    }
}
