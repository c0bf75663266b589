/*
 * Keeps VersionInfo.wifiConnected in step with the device's network for as long as the service
 * runs; UpgradeService reads that flag before an automatic download. Connectivity events are
 * watched on an io thread and delivered on the main thread. The subscription made in onCreate is
 * disposed in onDestroy, and the service cannot be bound.
 */
package com.ralnolor.home.service;

import android.app.Service;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.support.annotation.Nullable;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity;
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;
import com.ralnolor.home.common.config.VersionInfo;
import com.ralnolor.home.binding.NetworkType;

public class LService extends Service {
    private static final int FLAG = 2;
    private Disposable connectivityDisposable;

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Each emitted Connectivity overwrites the flag, so it reflects only the latest event.
        // After onDestroy the flag keeps its last value, because disposing stops updates without
        // resetting it.
        connectivityDisposable = ReactiveNetwork.observeNetworkConnectivity(getApplicationContext())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Connectivity>() {
                    @Override
                    public void accept(Connectivity connectivity) throws Exception {
                        NetworkInfo.State state = connectivity.state();
                        // Only Wi-Fi in state CONNECTED sets true. Wi-Fi that is still CONNECTING,
                        // or a CONNECTED mobile network, sets false.
                        if (NetworkType.isWifi(connectivity.type()) && state == NetworkInfo.State.CONNECTED) {
                            VersionInfo.wifiConnected = true;
                        } else {
                            VersionInfo.wifiConnected = false;
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        disposeAll(connectivityDisposable);
        super.onDestroy();
    }

    /**
     * Skips null entries and ones already disposed, so a field that was never assigned does not
     * throw here.
     */
    private void disposeAll(Disposable... disposables) {
        for (Disposable disposable : disposables) {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
}
