package com.dalretec.modellib.net;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Makes the Retrofit services of api/. Every API names its full URL; when the system property
 * api.server is set (e.g. http://127.0.0.1:8080) each request goes to that server instead,
 * whatever host the URL names. The property is read per request.
 */
public class ApiGenerator {

    public static OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(new Interceptor() {
                @Override
                public okhttp3.Response intercept(Chain chain) throws IOException {
                    return chain.proceed(redirect(chain.request()));
                }
            })
            .build();

    public static Retrofit retrofit = new Retrofit.Builder()
            .baseUrl("https://app-host.example/")
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build();

    public static <T> T create(Class<T> service) {
        return retrofit.create(service);
    }

    public static Request redirect(Request request) {
        String server = System.getProperty("api.server");
        if (server == null) {
            return request;
        }
        HttpUrl base = HttpUrl.get(server);
        HttpUrl url = request.url().newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
        return request.newBuilder().url(url).build();
    }
}
