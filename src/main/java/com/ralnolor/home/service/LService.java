package com.ralnolor.home.service;

import android.app.Service;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.support.annotation.af;

import b.a.c.c_2;
import b.a.f.g;

import com.github.a.a.a.a.b_2;
import com.github.a.a.a.a.f_2;
import com.ralnolor.home.common.config.VersionInfo;
import com.ralnolor.home.binding.NetworkType;

public class LService extends Service {
    private static final int FLAG = 2;
    private c_2 connectivityDisposable;

    @Override
    @af
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        connectivityDisposable = f_2.a(getApplicationContext())
                .c(b.a.m.a_2.b())
                .a(b.a.a.b.a_2.a())
                .j(new g<b_2>() {
                    @Override
                    public void a(b_2 networkInfo) throws Exception {
                        NetworkInfo.State state = networkInfo.b();
                        if (NetworkType.isWifi(networkInfo.i()) && state == NetworkInfo.State.CONNECTED) {
                            VersionInfo.firstRun = true;
                        } else {
                            VersionInfo.firstRun = false;
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        disposeAll(connectivityDisposable);
        super.onDestroy();
    }

    private void disposeAll(c_2... disposables) {
        for (c_2 disposable : disposables) {
            if (disposable != null && !disposable.n_()) {
                disposable.l_();
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
}
