package com.ralnolor.home.account.model.manager;

import android.content.Context;
import android.text.TextUtils;

import com.ralnolor.home.account.ui.view.entity.UserEntity;
import com.ralnolor.home.application.BaseApplication;
import com.ralnolor.home.model.cache2.PrefsUtils;
import com.ralnolor.home.support.bus.event.UserInfoChangedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 当前用户。Holds the one signed-in user: getUser() never returns null and always hands out the
 * same instance, which login and nickname code edit in place. Every change is posted as a
 * UserInfoChangedEvent; this class receives it before the screens (higher priority, posting
 * thread), stores the user, and on a null user (logout) resets it, so the screens already see the
 * logged-out state.
 */
public class UserManager {

    private static final String PREFS_NAME = "account_user";
    private static final String KEY_UID = "uid";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_NICKNAME = "nickname";
    private static final String KEY_PORTRAIT = "portrait";

    private static volatile UserManager instance;

    private final UserEntity user = new UserEntity();

    private UserManager() {
        EventBus.getDefault().register(this);
    }

    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    public UserEntity getUser() {
        return user;
    }

    /**
     * 已登录：uid 和 token 都不为空。A refused token refresh empties the token, which logs out.
     */
    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(user.getUid()) && !TextUtils.isEmpty(user.getToken());
    }

    /**
     * 启动时读取保存的用户
     */
    public void loadUserFromDb() {
        Context context = BaseApplication.instance;
        user.setUid(PrefsUtils.get(context, KEY_UID, null, PREFS_NAME));
        user.setToken(PrefsUtils.get(context, KEY_TOKEN, null, PREFS_NAME));
        user.setNickname(PrefsUtils.get(context, KEY_NICKNAME, null, PREFS_NAME));
        user.setPortrait(PrefsUtils.get(context, KEY_PORTRAIT, null, PREFS_NAME));
    }

    /**
     * 保存当前用户
     */
    public void saveUser() {
        Context context = BaseApplication.instance;
        putOrRemove(context, KEY_UID, user.getUid());
        putOrRemove(context, KEY_TOKEN, user.getToken());
        putOrRemove(context, KEY_NICKNAME, user.getNickname());
        putOrRemove(context, KEY_PORTRAIT, user.getPortrait());
    }

    private static void putOrRemove(Context context, String key, String value) {
        if (value == null) {
            PrefsUtils.remove(context, key, PREFS_NAME);
        } else {
            PrefsUtils.put(context, key, value, PREFS_NAME);
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING, priority = 100)
    public void onUserInfoChanged(UserInfoChangedEvent event) {
        UserEntity changed = event.getUser();
        if (changed == null) {
            // 登出：清空用户
            user.setUid(null);
            user.setToken(null);
            user.setNickname(null);
            user.setPortrait(null);
        } else if (changed != user) {
            user.setUid(changed.getUid());
            user.setToken(changed.getToken());
            user.setNickname(changed.getNickname());
            user.setPortrait(changed.getPortrait());
        }
        saveUser();
    }
}
