/*
 * Carries out one parsed route: the function path runs a named action, and other paths map to an
 * activity that is started with the URL parameters as extras. The constructor copies the request's
 * context, request code and fragment, and the URL's path and parameters, into fields, so later
 * changes to the request are not seen. Router creates a fresh dispatcher for each call and then
 * calls navigate or getFragment once. navigate returns whether the route was handled, which is
 * false for unknown paths.
 */
package com.ralnolor.home.router;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.bumptech.glide.Glide;
import com.ralnolor.home.R;
import com.ralnolor.home.account.ui.activity.EditUserNameActivity;
import com.ralnolor.home.account.ui.activity.LoginActivity;
import com.ralnolor.home.account.ui.activity.MyAccountActivity;
import com.ralnolor.home.browser.ui.activity.BrowserActivity;
import com.ralnolor.home.feed.ui.activity.FeedDetailActivity;
import com.ralnolor.home.forum.ui.activity.CircleListActivity;
import com.ralnolor.home.forum.ui.activity.ForumPostDetailActivity;
import com.ralnolor.home.forum.ui.activity.MyPostActivity;
import com.ralnolor.home.forum.ui.activity.PostActivity;
import com.ralnolor.home.support.image.CacheUtil;
import com.ralnolor.home.ui.activity.AboutActivity;
import com.ralnolor.home.ui.activity.MainActivity;
import com.ralnolor.home.ui.activity.SettingActivity;
import com.ralnolor.home.ui.popup.SharePopup;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

public class UrlDispatcher {
    private RouteRequest request;
    private ParsedUrl parsedUrl;
    private String path;
    private Context context;
    private int requestCode;
    private Bundle bundle;
    private Fragment fragment;

    public UrlDispatcher(RouteRequest request, ParsedUrl parsedUrl) {
        this.request = request;
        this.parsedUrl = parsedUrl;
        load();
    }

    private void load() {
        path = parsedUrl.getPath();
        context = request.getContext();
        requestCode = request.getRequestCode();
        bundle = parsedUrl.getParams();
        fragment = request.getFragment();
    }

    public boolean navigate() {
        boolean handled = false;
        Intent intent = null;
        if (RoutePaths.PATH_FUNCTION.equals(path)) {
            // Only the action parameter selects the function. A missing one gives null, which
            // handleAction reports as not handled.
            handled = handleAction(bundle.getString(ExtraKeys.KEY_ACTION));
        } else {
            if (RoutePaths.PATH_MAIN.equals(path)) {
                intent = new Intent(context, MainActivity.class);
            } else if (RoutePaths.PATH_MY_ACCOUNT.equals(path)) {
                intent = new Intent(context, MyAccountActivity.class);
            } else if (RoutePaths.PATH_FEEDBACK.equals(path)){
                // The context must be an Activity here, since RxPermissions is built from it by a
                // cast.
                RxPermissions rxPermissions  = new RxPermissions((Activity) context);
                if (!rxPermissions.isGranted(Manifest.permission.CAMERA)) {
                    rxPermissions
                            .request(Manifest.permission.CAMERA)
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean granted) {
                                    // The feedback screen opens whether or not the camera
                                    // permission was granted; a refusal only shows a toast first.
                                    if (!granted){
                                        Toast.makeText(context.getApplicationContext(),
                                                context.getString(R.string.permission_rejected_tips),Toast.LENGTH_LONG).show();
                                    }
                                    FeedbackAPI.openFeedbackActivity();
                                }
                            });
                } else {
                    FeedbackAPI.openFeedbackActivity();
                }

                // This is set straight away, so the route counts as handled even while the
                // permission answer is still pending.
                handled = true;
            } else if (RoutePaths.PATH_SETTING.equals(path)){
                intent = new Intent(context, SettingActivity.class);
            } else if (RoutePaths.PATH_ABOUT.equals(path)) {
                intent = new Intent(context, AboutActivity.class);
            } else if (RoutePaths.PATH_EDIT_USERNAME.equals(path)) {
                intent = new Intent(context, EditUserNameActivity.class);
            } else if (RoutePaths.PATH_SELECT_CITY.equals(path)) {
                // This path, like the draftbox and forum section paths, leaves intent null, so
                // navigate starts nothing and returns false.
                intent = null;
            } else if (RoutePaths.PATH_FEED_DETAIL.equals(path)) {
                intent = new Intent(context, FeedDetailActivity.class);
            } else if (RoutePaths.PATH_BROWSER.equals(path)) {
                intent = new Intent(context, BrowserActivity.class);
            } else if (RoutePaths.PATH_LOGIN.equals(path)) {
                intent = new Intent(context, LoginActivity.class);
            } else if (RoutePaths.PATH_DRAFTBOX.equals(path)) {
               intent = null;
            } else if (RoutePaths.PATH_MY_POST.equals(path)) {
                intent = new Intent(context, MyPostActivity.class);
            } else if (RoutePaths.PATH_POST_DETAIL.equals(path)) {
                intent = new Intent(context, ForumPostDetailActivity.class);
            } else if (RoutePaths.PATH_FORUM_SECTION.equals(path)) {
                intent = null;
            } else if (RoutePaths.PATH_POST.equals(path)) {
                intent = new Intent(context, PostActivity.class);
            } else if (RoutePaths.PATH_CIRCLE_LIST.equals(path)) {
                intent = new Intent(context, CircleListActivity.class);
            }

            if (intent != null) {
                // All URL parameters become string extras of the started activity.
                intent.putExtras(bundle);
                // A request code of 0 or less starts the activity plainly, with no result
                // expected.
                if (requestCode > 0) {
                    if (fragment != null) {
                        // Starting through the fragment delivers the result to that fragment
                        // rather than to its host activity.
                        fragment.startActivityForResult(intent, requestCode);
                    } else {
                        if ((context instanceof Activity)) {
                            ((Activity) context).startActivityForResult(intent, requestCode);
                        } else {
                            // A non-Activity context cannot receive a result, so the request code
                            // is dropped and the activity is started plainly.
                            context.startActivity(intent);
                        }
                    }
                } else {
                    context.startActivity(intent);
                }

                handled = true;
            }

        }
        return handled;
    }

    /**
     * Runs the function action named by the URL. It returns true only for the two known actions; a
     * null or unknown name returns false.
     */
    private boolean handleAction(String action) {
        if (action != null) {
            if (RoutePaths.ACTION_SHARE.equals(action)) {
                // This needs an Activity context: the share popup is built from it with the URL
                // parameters and anchored to its window's decor view.
                new SharePopup((Activity) context, bundle).showAtAnchor(((Activity) context).getWindow().getDecorView());
                return true;
            } else if (RoutePaths.ACTION_CLEAR_CACHE.equals(action)){
                // Drops Glide's in-memory image cache first, then calls CacheUtil.clearCache with
                // the request's callback, the only place that callback is used.
                Glide.get(context).clearMemory();
                CacheUtil.clearCache(context, request.getCallback());
                return true;
            }
        }
        return false;
    }

    public Fragment getFragment() {
        return null;
    }
}
