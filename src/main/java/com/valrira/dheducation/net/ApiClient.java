/*
 * Builds one APIService lazily under a class lock and caches it in a static field, so later calls
 * return the same object. Because the service is never rebuilt, the interceptor reads the base URL
 * and the header values again on every request rather than fixing them when the client is built.
 */
package com.valrira.dheducation.net;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import config.ApiConfig;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Makes the APIService. Each request goes to ApiConfig.baseUrl as it is when the request is sent,
 * with the session token and the CSRF value as headers; callbacks run on the main looper.
 */
public class ApiClient {
    public static final String HEADER_TOKEN = "token";
    public static final String HEADER_CSRF = "X-CSRF-TOKEN";

    private static APIService service;

    public static synchronized APIService getService() {
        if (service == null) {
            // Retrofit requires a base URL that ends in a slash. The interceptor cuts exactly this
            // many characters off each request URL, so this value must stay the prefix Retrofit
            // used. Example: if the service was built with base X/ and the config later becomes Y,
            // a request to X/index becomes Y/index.
            final String builtBase = ApiConfig.baseUrl;
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    String url = request.url().toString();
                    // Adds the slash if it is missing, because the remainder after the built base
                    // has no leading slash.
                    HttpUrl current = HttpUrl.parse(ApiConfig.baseUrl.endsWith("/") ? ApiConfig.baseUrl : ApiConfig.baseUrl + "/");
                    // If the current base or the joined URL cannot be parsed, rebased is null and
                    // the request keeps its original URL.
                    HttpUrl rebased = current == null ? null : HttpUrl.parse(current + url.substring(builtBase.length()));
                    Request.Builder builder = request.newBuilder();
                    if (rebased != null) {
                        builder.url(rebased);
                    }
                    // Read on each request, so a token set after the service was built is still
                    // sent. builder.header replaces any value with the same name.
                    RefreshTokenData tokenData = TokenStore.getTokenStore().getRefreshTokenData();
                    // A null value adds no header at all rather than an empty one.
                    if (tokenData.getToken() != null) {
                        builder.header(HEADER_TOKEN, tokenData.getToken());
                    }
                    if (tokenData.getCsrf_code_value() != null) {
                        builder.header(HEADER_CSRF, tokenData.getCsrf_code_value());
                    }
                    return chain.proceed(builder.build());
                }
            }).build();
            service = new Retrofit.Builder()
                    .baseUrl(builtBase)
                    .client(client)
                    .callbackExecutor(mainHandler::post)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(APIService.class);
        }
        return service;
    }
}
