/*
 * Runs sign-in through WeChat. The login button asks UMShareAPI for the WeChat profile, turns the
 * returned map into WxUserInfo through a JSON round trip and hands it to WxBindManager. On
 * success, WxBindManager's callback copies the account into the shared user, posts
 * UserInfoChangedEvent, sets RESULT_OK and closes the screen. The loggingIn flag blocks
 * overlapping profile requests until the platform reports completion, error or cancel. Activity
 * results are forwarded to UMShareAPI, and onDestroy releases it. The static launch methods open
 * this screen through Router's "/login" route, optionally with a fragment and request code.
 */
package com.ralnolor.home.account.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnolor.home.R;
import com.ralnolor.home.account.bind.WxBindManager;
import com.ralnolor.home.account.model.bean.WxUserInfo;
import com.ralnolor.home.account.model.manager.UserManager;
import com.ralnolor.home.account.ui.view.entity.AccountEntity;
import com.ralnolor.home.account.ui.view.entity.UserEntity;
import com.ralnolor.home.base.util.NullSafeStrings;
import com.ralnolor.home.util.PackageUtil;
import com.ralnolor.home.log.Logger;
import com.ralnolor.home.router.RouteRequest;
import com.ralnolor.home.router.Router;
import com.ralnolor.home.support.banner.holder.BannerHolder;
import com.ralnolor.home.support.bus.event.UserInfoChangedEvent;
import com.ralnolor.home.support.json.JsonUtils;
import com.ralnolor.home.ui.activity.LBaseActivity;
import com.ralnolor.home.ui.callback.SafeClickListener;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends LBaseActivity {

    private View loginButton;
    private View closeButton;
    /**
     * Set when a profile request starts and cleared in onComplete, onError and onCancel; onStart
     * leaves it unchanged.
     */
    private boolean loggingIn;
    /**
     * Created once in onCreate; the onComplete handler passes it the converted WeChat profile.
     */
    private WxBindManager wxLoginHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSwipeBackLayout().setEnableGesture(false);
        setContentView(R.layout.activity_login);
        initStatusBar();
        loginButton = findViewById(R.id.login_btn);
        loginButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSingleClick(View v) {
                startWeixinLogin();
            }
        });
        closeButton = findViewById(R.id.btn_close);
        closeButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });

        wxLoginHelper = new WxBindManager(this, new WxBindManager.ResultCallback<AccountEntity>() {
            @Override
            public void onSuccess(AccountEntity data) {
                // Copies nickname, portrait, uid and token into the shared user in place; the uid
                // is made a string by concatenation, e.g. 1024 becomes "1024".
                UserEntity user = UserManager.getInstance().getUser();
                user.setNickname(data.getNickname());
                user.setPortrait(data.getHeadimgurl());
                user.setUid("" + data.getUserid());
                user.setToken(data.getToken());
                EventBus.getDefault().post(new UserInfoChangedEvent(user));
                // Lets a caller that started this screen with a request code see that login
                // succeeded.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(int code, String msg) {
                // A bind failure only logs: the screen stays open, and loggingIn was already
                // cleared in onComplete, so the user can tap login again.
                Logger.debug("login onFail");
            }
        });
    }

    protected void initStatusBar(){
        immersionBar.transparentBar().statusBarDarkFont(true).init();
    }

    private void startWeixinLogin() {
        // The install check runs before the flag, so a missing WeChat shows a toast on every tap
        // without setting loggingIn.
        if (!PackageUtil.isWeChatInstalled(this)) {
            Toast.makeText(getApplicationContext(), getString(R.string.weix_not_installed), Toast.LENGTH_SHORT).show();
            return;
        }
        if (loggingIn) {
            return;
        }
        loggingIn = true;
        UMShareAPI.get(getApplicationContext()).getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                loggingIn = false;
                // Converts the string map to WxUserInfo by serializing it to JSON and parsing that
                // into the class.
                WxUserInfo info = JsonUtils.fromJson(JsonUtils.toJson(data), WxUserInfo.class);
                wxLoginHelper.bind(info);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                loggingIn = false;
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                loggingIn = false;
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every close path, including the close button and a successful login, so the
        // screen always slides out to the bottom.
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    @Override
    protected void onDestroy() {
        UMShareAPI.get(getApplicationContext()).release();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands results on to UMShareAPI, which handles the return from WeChat's authorization.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    public static void launch(Context ctx) {
        // Opens the login screen with no fragment and a request code of -1.
        launch(ctx, null, -1);
    }

    /**
     * @param fragment    可为null
     */
    public static void launch(Context ctx, Fragment fragment, int requestCode) {
        // Builds a Router request carrying the context, the possibly null fragment, the "/login"
        // url and the request code.
        RouteRequest routeRequest = new RouteRequest();
        routeRequest.setContext(ctx);
        routeRequest.setFragment(fragment);
        routeRequest.setUrl(Router.buildUrl("/login"));
        routeRequest.setRequestCode(requestCode);
        Router.openRequest(routeRequest);
    }

    /**
     * Inflates a banner item and shows a string in its title; the single titleView field means
     * createView must run before bindData on the same instance.
     */
    private static class BannerTextHolder implements BannerHolder<String> {

        private TextView titleView;

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_login_banner_item, null);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            return view;
        }

        @Override
        public void bindData(Context context, int position, String data) {
            titleView.setText(NullSafeStrings.valueOf(data));
        }
    }

}
