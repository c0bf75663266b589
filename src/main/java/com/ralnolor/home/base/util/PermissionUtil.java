package com.ralnolor.home.base.util;

import android.Manifest;
import android.app.Activity;

import com.ralnolor.home.model.event.PermissionRequestEndEvent;
import com.tbruyelle.rxpermissions2.RxPermissions;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * 启动时申请应用需要的运行时权限（读取手机状态、存储），逐个申请并把结果交给PermissionCallback；
 * 全部申请结束后（无论是否授予）发送PermissionRequestEndEvent。
 */
public class PermissionUtil {
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public interface PermissionCallback {
        void onResult(String permission, boolean granted);
    }

    public static void requestPermissions(Activity activity, final PermissionCallback callback) {
        final RxPermissions rxPermissions = new RxPermissions(activity);
        Observable.fromArray(PERMISSIONS)
                .concatMap(new Function<String, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> apply(final String permission) {
                        return rxPermissions.request(permission)
                                .onErrorReturnItem(Boolean.FALSE)
                                .doOnNext(new Consumer<Boolean>() {
                                    @Override
                                    public void accept(Boolean granted) {
                                        if (callback != null) {
                                            callback.onResult(permission, granted);
                                        }
                                    }
                                });
                    }
                })
                .ignoreElements()
                .subscribe(new Action() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new PermissionRequestEndEvent());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        EventBus.getDefault().post(new PermissionRequestEndEvent());
                    }
                });
    }
}
