/*
 * Builds Retrofit service proxies on one shared OkHttpClient, whose interceptor adds the current
 * token header to each request. getInstance creates the singleton lazily. creat builds or reuses a
 * Retrofit bound to Constants.BASE_URL and returns the proxy for the given interface. Response
 * types whose text mentions fastjson go to the fastjson converter, and every other type falls
 * through to Gson.
 */
package com.welreno.gongjiangyun.net;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.welreno.gongjiangyun.Constants;
import com.welreno.gongjiangyun.MyApp;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 管理：以 Constants.BASE_URL 为根地址，每个请求带上登录的 token
 */
public class RetrofitServiceManager {
    private static RetrofitServiceManager instance;
    private final OkHttpClient client;
    /**
     * creat rebuilds this whenever its base URL no longer equals Constants.BASE_URL; it is only
     * read and written inside the synchronized creat.
     */
    private Retrofit retrofit;

    private RetrofitServiceManager() {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    // MyApp.token is read on every request, not once when the client is built, so
                    // a new or cleared token takes effect without rebuilding the client; a null or
                    // empty token sends no header at all.
                    Request.Builder builder = chain.request().newBuilder();
                    if (!TextUtils.isEmpty(MyApp.token)) {
                        builder.header("token", MyApp.token);
                    }
                    return chain.proceed(builder.build());
                })
                .build();
    }

    public static synchronized RetrofitServiceManager getInstance(Context context) {
        if (instance == null) {
            instance = new RetrofitServiceManager();
        }
        return instance;
    }

    public synchronized <T> T creat(Class<T> service) {
        // 切换环境后 BASE_URL 会变，此时重建 Retrofit
        if (retrofit == null || !retrofit.baseUrl().toString().equals(Constants.BASE_URL)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(Constants.BASE_URL)
                    .client(client)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(new FastJsonConverterFactory())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit.create(service);
    }

    /**
     * data 为 fastjson 的 JSONObject 时用 fastjson 解析，其余交给 Gson
     */
    private static class FastJsonConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // Matches on the type's text, so BaseResponse<com.alibaba.fastjson.JSONObject> is
            // caught through its type argument, as is a bare JSONObject.
            if (!type.toString().contains("com.alibaba.fastjson")) {
                return null;
            }
            // SupportNonPublicField lets fastjson fill private fields such as BaseResponse's code,
            // msg and data, which have no setters.
            return (Converter<ResponseBody, Object>) body -> JSON.parseObject(body.string(), type, Feature.SupportNonPublicField);
        }
    }
}
