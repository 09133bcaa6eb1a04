/*
 * Configures RxHttp for the app by building an OkHttpClient with a cookie store persisted under
 * the external cache directory and 10-second connect, read and write timeouts, registering it with
 * RxHttp, turning on debug logging and setting a global response cache. A separate plain
 * OkHttpClient without these settings is exposed as a static field.
 */
package com.drareren.xiumiedit.util;

import android.app.Application;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.cahce.CacheMode;
import rxhttp.wrapper.cookie.CookieStore;
import rxhttp.wrapper.param.RxHttp;

public class RxHttpManager {
    public static OkHttpClient simpleClient = new OkHttpClient.Builder().build();

    public static void init(Application application) {
        //Cookie持久化
        //手动创建一个OkHttpClient并设置超时时间等设置，默认超时时间为10秒
        File externalCacheDir = new File(application.getExternalCacheDir(), "RxHttpCookie");
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .cookieJar(new CookieStore(externalCacheDir))
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        RxHttp.init(okHttpClient);
        //打开调试
        RxHttp.setDebug(true, true);
        //设置全局默认缓存，缓存key中排除time参数
        RxHttpPlugins.setCache(new File(application.getExternalCacheDir(), "RxHttpCache"),
                100 * 1000L,
                CacheMode.ONLY_NETWORK);
        // Requests that differ only in their time parameter map to the same cache entry.
        RxHttpPlugins.setExcludeCacheKeys("time");
    }
}
