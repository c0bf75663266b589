package com.ralnolor.home.helper;

import b.a.aa;
import b.a.f.g;
import b.a.y;
import b.a.z;

import com.ralnolor.home.log.Logger;

public class ServerTime {
    private static ServerTime instance;
    private long offsetMillis;//milliseconds

    public static ServerTime getInstance() {
        if (instance == null) instance = new ServerTime();
        return instance;
    }

    private ServerTime() {
    }

    public long getServerTimeSeconds() {
        return getServerTimeMillis() / 1000;
    }

    public long getServerTimeMillis() {
        return System.currentTimeMillis() + offsetMillis;
    }


    public void syncServerTime() {
        y.a(new aa<Long>() {
            @Override
            public void a(z<Long> emitter) {
                long serverTimeMillis = fetchServerTime();
                emitter.a(serverTimeMillis);
                emitter.a();
            }
        }).c(b.a.m.a_2.d())
            .a(b.a.a.b.a_2.a())
            .j(new g<Long>() {
                @Override
                public void a(Long serverTimeMillis) {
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
        return 0;
    }

}
