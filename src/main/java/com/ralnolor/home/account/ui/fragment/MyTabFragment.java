package com.ralnolor.home.account.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.bumptech.glide.request.RequestOptions;
import com.ralnolor.home.R;
import com.ralnolor.home.account.bind.WxBindManager;
import com.ralnolor.home.account.model.bean.WxUserInfo;
import com.ralnolor.home.account.model.manager.UserManager;
import com.ralnolor.home.account.model.request.UserInfoRequest;
import com.ralnolor.home.account.task.UserInfoTask;
import com.ralnolor.home.account.ui.view.MyTabItemView;
import com.ralnolor.home.account.ui.view.entity.AccountEntity;
import com.ralnolor.home.account.ui.view.entity.MyItemEntity;
import com.ralnolor.home.account.ui.view.entity.UserEntity;
import com.ralnolor.home.account.ui.view.entity.UserInfoResponseEntity;
import com.ralnolor.home.model.BaseCallback;
import com.ralnolor.home.common.config.ThirdPartyKeys;
import com.ralnolor.home.util.PackageUtil;
import com.ralnolor.home.util.StringUtils;
import com.ralnolor.home.log.Logger;
import com.ralnolor.home.router.Router;
import com.ralnolor.home.support.bus.event.UserInfoChangedEvent;
import com.ralnolor.home.support.image.ImageLoader;
import com.ralnolor.home.support.json.JsonUtils;
import com.ralnolor.home.ui.callback.SafeClickListener;
import com.ralnolor.home.ui.fragment.LBaseFragment;
import com.ralnolor.home.ui.view.entity.ActionEntity;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyTabFragment extends LBaseFragment {

    private ImageView avatarView;
    private LinearLayout settingsLayout;
    private List<MyItemEntity> tabItems;
    private List<MyItemEntity> settingItems;

    private View myAccountLayout;
    private View noLoginLayout;

    private TextView nameView;
    private WxBindManager loginHelper;
    private boolean loggingIn;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        FeedbackAPI.init(getActivity().getApplication(), ThirdPartyKeys.appKey); //第一个参数是Application Context
        loginHelper = new WxBindManager(getActivity(), new WxBindManager.ResultCallback<AccountEntity>() {
            @Override
            public void onSuccess(AccountEntity data) {
                UserEntity userEntity = UserManager.getInstance().getUser();
                userEntity.setNickname(data.getNickname());
                userEntity.setPortrait(data.getHeadimgurl());
                userEntity.setUid(data.getUserid() + "");
                userEntity.setToken(data.getToken());
                EventBus.getDefault().post(new UserInfoChangedEvent(userEntity));
            }

            @Override
            public void onError(int code, String msg) {
                Logger.debug("login onFail");
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoChanged(final UserInfoChangedEvent event) {
        refreshUser(event.getUser());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_me, container, false);
        avatarView = (ImageView) view.findViewById(R.id.iv_icon);
        settingsLayout = (LinearLayout) view.findViewById(R.id.layout_settings);
        myAccountLayout = view.findViewById(R.id.myaccount_layout);
        noLoginLayout = view.findViewById(R.id.nologin_layout);
        view.findViewById(R.id.login_btn).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSingleClick(View view) {
                startWeixinLogin();
            }
        });
        myAccountLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSingleClick(View view) {
                Router.openUrl(getContext(), Router.buildUrl("/myaccount"));
            }
        });
        nameView = (TextView) view.findViewById(R.id.tv_name);
        refreshUser(UserManager.getInstance().getUser());
        return view;
    }


    private void startWeixinLogin() {
        if (!PackageUtil.isWeChatInstalled(getContext())) {
            Toast.makeText(getContext().getApplicationContext(), getString(R.string.weix_not_installed), Toast.LENGTH_SHORT).show();
        } else {
            if (loggingIn) {
                return;
            }
            loggingIn = true;
            UMShareAPI.get(getContext()).getPlatformInfo(getActivity(), SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA platform) {

                }

                @Override
                public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                    loggingIn = false;
                    final WxUserInfo wxUserInfo = JsonUtils.fromJson(JsonUtils.toJson(data), WxUserInfo.class);
                    loginHelper.bind(wxUserInfo);
                }

                @Override
                public void onError(SHARE_MEDIA platform, int action, Throwable error) {
                    loggingIn = false;
                }

                @Override
                public void onCancel(SHARE_MEDIA platform, int action) {
                    loggingIn = false;
                }
            });
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void loadData() {
        super.loadData();
        if (UserManager.getInstance().isLoggedIn()) {
            BaseCallback<UserInfoResponseEntity> callback = new BaseCallback<UserInfoResponseEntity>() {
                @Override
                public void onNext(UserInfoResponseEntity data) {
                    super.onNext(data);
                    if (data == null) {
                        Logger.error("userInfo null!!");
                        return;
                    }
                    UserEntity userEntity = UserManager.getInstance().getUser();
                    if (!StringUtils.isEqual(data.getUser().getNickname(), userEntity.getNickname())) {
                        userEntity.setNickname(data.getUser().getNickname());
                        EventBus.getDefault().post(new UserInfoChangedEvent(userEntity));
                        refreshUser(userEntity);
                    }
                }
            };
            userInfoRequest = new UserInfoTask(UserInfoRequest.fetchUserInfo(this + "userinfo"), callback);
            userInfoRequest.execute();
        }
    }

    private void refreshUser(final UserEntity userInfo) {
        if (UserManager.getInstance().isLoggedIn()) {
            noLoginLayout.setVisibility(View.GONE);
            myAccountLayout.setVisibility(View.VISIBLE);
            nameView.setText(StringUtils.toSafeString(UserManager.getInstance().getUser().getNickname()));
            ImageLoader.with(this).load(userInfo.getPortrait()).apply(RequestOptions.placeholderOf(R.drawable.me_user)).apply
                    (RequestOptions.circleCropTransform()).into(avatarView);
        } else {
            noLoginLayout.setVisibility(View.VISIBLE);
            myAccountLayout.setVisibility(View.GONE);
        }
        initSettingItems();
        refreshSettings();
    }

    private void refreshSettings() {
        settingsLayout.removeAllViews();
        for (int i = 0; i < settingItems.size(); i++) {
            MyTabItemView itemView = new MyTabItemView(getActivity());
            final MyItemEntity item = settingItems.get(i);
            itemView.bindData(item);
            itemView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSingleClick(View view) {
                    Router.openUrl(getContext(), item.getAction().getUrl());
                }
            });
            settingsLayout.addView(itemView);
        }
    }

    @Override
    public void onDestroy() {
        if (userInfoRequest != null) {
            userInfoRequest.cancel();
        }
        EventBus.getDefault().unregister(this);
        UMShareAPI.get(getContext().getApplicationContext()).release();
        super.onDestroy();
    }

    private void initSettingItems() {
        settingItems = new ArrayList<MyItemEntity>();
        settingItems.add(buildItem(getString(R.string.setting_about), "/about", R
                .drawable.me_icon_about));
        settingItems.add(buildItem(getString(R.string.me_setting), "/setting", R.drawable
                .me_icon_setting));
    }

    private MyItemEntity buildItem(String name, String actionUrl, int resId) {
        MyItemEntity item = new MyItemEntity();
        item.setName(name);
        final ActionEntity action = new ActionEntity();
        action.setUrl(Router.buildUrl(actionUrl));
        item.setAction(action);
        item.setResId(resId);
        return item;
    }

    private UserInfoTask userInfoRequest;
}
