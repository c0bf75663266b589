/*
 * Performs one-time process setup. OkGo gets an OkHttpClient with 60-second timeouts, Glide gets
 * an internal disk cache sized by CacheConfig, and the database DAO is requested. init is
 * synchronized and guarded by a static flag, so repeated or concurrent calls do the work once.
 * createClient can also be called on its own: when the backend property holds a parsable URL, the
 * client rewrites each request's scheme, host and port to that address while keeping the path and
 * query.
 */
package com.ralnolor.home.support.init;

import android.app.Application;
import android.text.TextUtils;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.lzy.okgo.OkGo;
import com.ralnolor.home.helper.DatabaseHolder;
import com.ralnolor.home.log.Logger;
import com.ralnolor.home.support.image.CacheConfig;
import com.ralnolor.home.support.image.ImageLoader;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 进程内一次性的初始化：OkGo（网络）、图片缓存（Glide磁盘缓存，见CacheConfig）和数据库。
 * Backend address: when the system property home.backend.url is set (e.g. http://127.0.0.1:8088),
 * every client made here rewrites scheme, host and port of each request to it; unset, the app's
 * own urls are used. Also named support.http.AppInitializer.
 */
public class AppInitializer {
    public static final String BACKEND_URL_PROPERTY = "home.backend.url";
    /**
     * 60 * 1000 ms is 60 seconds, used here for read, write and connect alike.
     */
    private static final long DEFAULT_TIMEOUT = 60 * 1000L;

    private static boolean initialized = false;

    /**
     * 只有第一次调用生效
     */
    public static synchronized void init(Application application) {
        if (initialized) {
            return;
        }
        // The flag is set before the setup steps, so if one of them throws, a later call does not
        // retry.
        initialized = true;
        OkGo.getInstance().init(application)
                .setOkHttpClient(createClient(DEFAULT_TIMEOUT, DEFAULT_TIMEOUT, DEFAULT_TIMEOUT));
        ImageLoader.initGlide(application, new GlideBuilder()
                .setDiskCache(new InternalCacheDiskCacheFactory(application, CacheConfig.DISK_CACHE_DIR, CacheConfig.DISK_CACHE_SIZE)));
        // Called here only to create the DAO early; the returned value is not kept.
        DatabaseHolder.getDao();
    }

    /**
     * @param readTimeout    读超时，毫秒
     * @param writeTimeout   写超时，毫秒
     * @param connectTimeout 连接超时，毫秒
     */
    public static OkHttpClient createClient(long readTimeout, long writeTimeout, long connectTimeout) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
        // The property is read each time a client is built, so it only affects clients created
        // after it is set.
        final HttpUrl backend = backendUrl();
        if (backend != null) {
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    HttpUrl url = request.url().newBuilder()
                            .scheme(backend.scheme())
                            .host(backend.host())
                            .port(backend.port())
                            .build();
                    return chain.proceed(request.newBuilder().url(url).build());
                }
            });
        }
        return builder.build();
    }

    private static HttpUrl backendUrl() {
        String value = System.getProperty(BACKEND_URL_PROPERTY);
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        HttpUrl url = HttpUrl.parse(value.trim());
        // An unparsable value is logged and null is returned, so createClient adds no rewrite and
        // requests keep their own URLs.
        if (url == null) {
            Logger.error("bad " + BACKEND_URL_PROPERTY + ": " + value);
        }
        return url;
    }
}
