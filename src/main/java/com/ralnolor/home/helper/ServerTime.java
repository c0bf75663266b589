/*
 * Keeps an offset between the device clock and the server clock so callers can read server time
 * without a network call. syncServerTime fetches the time on a new thread, which blocks until the
 * reply arrives or 30 seconds pass. The difference from the local clock is then stored on the main
 * thread. Until a sync succeeds, the offset is 0 and server time equals local time.
 */
package com.ralnolor.home.helper;

import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import com.ralnolor.home.log.Logger;
import com.ralnolor.home.model.BaseCallback;
import com.ralnolor.home.model.cache.STimeCache;
import com.ralnolor.home.model.request.STimeRequest;
import com.ralnolor.home.ui.view.entity.STimeEntity;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ServerTime {
    private static ServerTime instance;
    /**
     * Positive when the server is ahead. It is written on the main thread and read from any
     * thread.
     */
    private long offsetMillis;//milliseconds

    public static ServerTime getInstance() {
        if (instance == null) instance = new ServerTime();
        return instance;
    }

    private ServerTime() {
    }

    /**
     * Integer division truncates; for example, 1700000000999 ms gives 1700000000 s.
     */
    public long getServerTimeSeconds() {
        return getServerTimeMillis() / 1000;
    }

    public long getServerTimeMillis() {
        return System.currentTimeMillis() + offsetMillis;
    }


    public void syncServerTime() {
        Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> emitter) {
                long serverTimeMillis = fetchServerTime();
                emitter.onNext(serverTimeMillis);
                emitter.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long serverTimeMillis) {
                    // A failed or timed-out fetch yields 0, which resets the offset to 0 instead
                    // of keeping the last one. Example: server at 5000, local at 4000, offset
                    // 1000.
                    if (serverTimeMillis <= 0) {
                        offsetMillis = 0;
                    } else {
                        offsetMillis = serverTimeMillis - System.currentTimeMillis();
                    }
                    Logger.debug("diff:" + offsetMillis + " servertime:" + getServerTimeSeconds());
                }
            });
    }

    /**
     * @return 服务端时间，以毫秒为单位
     */
    private long fetchServerTime() {
        // stime.htm through STimeCache; the reply arrives on the main thread while this one waits.
        final long[] serverTime = {0};
        // The latch is counted down on success and on failure, so await returns as soon as either
        // callback runs, and otherwise after 30 seconds.
        final CountDownLatch latch = new CountDownLatch(1);
        new STimeCache().load(STimeRequest.requestSTime("stime"), new BaseCallback<STimeEntity>() {
            @Override
            public void onNext(STimeEntity entity) {
                // A null entity still releases the latch but leaves the result at 0.
                if (entity != null) {
                    serverTime[0] = entity.getSystemTime();
                }
                latch.countDown();
            }

            @Override
            public void onFailure(int code, String msg) {
                Logger.warn("stime failed: " + code + " " + msg);
                latch.countDown();
            }
        });
        try {
            // The timeout result of await is not checked; on timeout the method returns whatever
            // serverTime[0] holds, normally 0.
            latch.await(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the calling thread; the method then returns the
            // current value, normally 0.
            Thread.currentThread().interrupt();
        }
        return serverTime[0];
    }

}
