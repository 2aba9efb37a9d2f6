package com.taldedex.kiosk.api;

import android.os.Handler;
import android.os.Looper;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit used with LunchAPI. Every LunchAPI path is an absolute URL, so baseUrl only
 * satisfies the builder. The system property kiosk.backend (e.g. "http://127.0.0.1:8089") sends
 * every request to that scheme, host and port instead, keeping path and query; unset, the hosts
 * written in LunchAPI are used. Callbacks run on the main thread, as the callers expect (they show
 * toasts and touch views from them).
 */
public class RetrofitClient {

    public static final String BACKEND_PROPERTY = "kiosk.backend";

    public static Retrofit getInstance(String baseUrl) {
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        String backend = System.getProperty(BACKEND_PROPERTY);
        if (backend != null && !backend.isEmpty()) {
            final HttpUrl target = HttpUrl.get(backend);
            client.addInterceptor(chain -> {
                Request request = chain.request();
                HttpUrl url = request.url().newBuilder()
                        .scheme(target.scheme())
                        .host(target.host())
                        .port(target.port())
                        .build();
                return chain.proceed(request.newBuilder().url(url).build());
            });
        }
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client.build())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
