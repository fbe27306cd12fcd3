package com.gardavik.kartimk.Services.Client;

import android.os.Handler;
import android.os.Looper;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.gardavik.kartimk.Utilities.KartiMKApplication;

import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for the back end. Status codes such as 401 are handled by
 * HttpUtilities, not here.
 */
public class ApiClient {

    /**
     * Shared so that every call reuses one connection pool and dispatcher.
     */
    private static final OkHttpClient httpClient = new OkHttpClient();

    /**
     * Callbacks run on the main thread, as Retrofit does on a device.
     */
    private static final Executor mainThreadExecutor = new Executor() {
        @Override
        public void execute(Runnable runnable) {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    };

    /**
     * A new cookie jar per call reads the cookies kept in shared preferences, the same jar
     * Util.isCustomerLogin and Util.clearCookie build, so a login or logout is seen at once.
     */
    public static Retrofit getClient() {
        OkHttpClient client = httpClient.newBuilder()
                .cookieJar(new PersistentCookieJar(new SetCookieCache(),
                        new SharedPrefsCookiePersistor(KartiMKApplication.getInstance())))
                .build();

        // globalUrl has no trailing slash, and Retrofit's base URL needs one.
        return new Retrofit.Builder()
                .baseUrl(KartiMKApplication.globalEnvironment.globalUrl + "/")
                .client(client)
                .callbackExecutor(mainThreadExecutor)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
