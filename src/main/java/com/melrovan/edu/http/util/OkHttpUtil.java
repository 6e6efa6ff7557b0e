/*
 * Static entry points for JSON POST and GET requests, all sent through one lazily built
 * OkHttpClient. Async methods enqueue the call with a UICallback from NetworkHelper.ret or x3ret,
 * so results reach the caller's callback on the main thread after the response envelope is parsed.
 * The sync methods block and only log or discard the body. The shared client has two retries,
 * header and body logging, 10 s connect and 60 s read timeouts, and a CookiesManager cookie jar
 * that every request shares. The timeout variants use a per-call copy that differs only in connect
 * timeout.
 */
package com.melrovan.edu.http.util;

import com.melrovan.edu.callback.CommonCallBack;
import com.melrovan.edu.http.bean.ResponseEntity;
import com.melrovan.edu.http.callback.QueryCallback;
import com.melrovan.edu.http.interceptor.RetryIntercepter;
import com.melrovan.edu.utils.LogUtil;
import com.melrovan.edu.utils.cookies.CookiesManager;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

/**
 * Description:网络请求
 */

public class OkHttpUtil {
    private static OkHttpClient client;
    private static MediaType APPLICATION_JSON = MediaType.parse(
            "application/json; charset=utf-8");

    /**
     * Built once under the class lock on first use; afterwards the outer null check skips the
     * lock.
     */
    private static OkHttpClient getClient() {
        if (client == null) {
            synchronized (OkHttpUtil.class) {
                if (client == null) {
                    // Application interceptors run in the order they are added, so
                    // RetryIntercepter wraps both loggers and every retry is logged. The
                    // BODY-level logger also prints headers, so headers are logged twice.
                    client = new OkHttpClient.Builder()
                            .addInterceptor(new RetryIntercepter(2))
                            .addInterceptor(new HttpLoggingInterceptor()
                                    .setLevel(HttpLoggingInterceptor.Level.HEADERS))
                            .addInterceptor(new HttpLoggingInterceptor()
                                    .setLevel(HttpLoggingInterceptor.Level.BODY))
                            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS)
                            .cookieJar(new CookiesManager())
                            .build();
                }
            }
        }
        return client;
    }

    /**
     * newBuilder shares the connection pool, dispatcher, interceptors and cookie jar with the
     * shared client; the read timeout stays 60 s.
     */
    private static OkHttpClient getClientWithTimeOut(int seconds) {
        // A copy of the shared client with its own connect timeout; the shared one keeps 10 s.
        return getClient().newBuilder()
                .connectTimeout(seconds, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Posts the string unchanged, turning null into an empty body, and parses the reply with the
     * success/errorMsg envelope.
     */
    public static void x3AsyncJsonObjectPost(String url, String json, QueryCallback queryCallback) {
        LogUtil.d("OkhttpUtil", "#x3AsyncJsonObjectPost   url = " + url);
        if (json == null) {
            json = new String();
        }
        // Connection: close asks the server to drop the connection after the reply, so these POSTs
        // do not reuse pooled connections.
        Call call = getClient().newCall(new Request.Builder()
                .url(url)
                .post(RequestBody.create(APPLICATION_JSON, json))
                .addHeader("Connection", "close")
                .build());
        call.enqueue(NetworkHelper.x3ret(queryCallback));
    }

    /**
     * A null JSONObject is sent as {}, and the reply is parsed with the rescode envelope.
     */
    public static void asyncJsonObjectPost(String url, JSONObject json, QueryCallback queryCallback) {
        LogUtil.d("OkhttpUtil", "#asyncJsonObjectPost   url = " + url);
        if (json == null) {
            json = new JSONObject();
        }
        Call call = getClient().newCall(new Request.Builder()
                .url(url)
                .post(RequestBody.create(APPLICATION_JSON, json.toString()))
                .addHeader("Connection", "close")
                .build());
        call.enqueue(NetworkHelper.ret(queryCallback));
    }

    /**
     * Same as asyncJsonObjectPost, except the connect timeout is the given number of seconds.
     */
    public static void asyncJsonObjectPostWithTimeout(String url, JSONObject json, int seconds, QueryCallback queryCallback) {
        LogUtil.d("OkhttpUtil", "#asyncJsonObjectPost   url = " + url);
        if (json == null) {
            json = new JSONObject();
        }
        Call call = getClientWithTimeOut(seconds).newCall(new Request.Builder()
                .url(url)
                .post(RequestBody.create(APPLICATION_JSON, json.toString()))
                .addHeader("Connection", "close")
                .build());
        call.enqueue(NetworkHelper.ret(queryCallback));
    }

    /**
     * Adapts a CommonCallBack. On success the data field is deserialized with Gson into
     * queryCallback.type; failures and errors pass straight through.
     */
    public static void asyncJsonObjectPostWithTimeout(String url, JSONObject json, int seconds, final CommonCallBack queryCallback) {
        LogUtil.d("OkhttpUtil", "#asyncJsonObjectPost   url = " + url);
        if (json == null) {
            json = new JSONObject();
        }
        Call call = getClientWithTimeOut(seconds).newCall(new Request.Builder()
                .url(url)
                .post(RequestBody.create(APPLICATION_JSON, json.toString()))
                .addHeader("Connection", "close")
                .build());
        call.enqueue(NetworkHelper.ret(new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity responseEntity) throws Exception {
                // If Gson throws here, NetworkHelper catches it and calls onError with the raw
                // response. Absent data arrives as "" and Gson turns it into null.
                queryCallback.onSuccess(new Gson().fromJson(responseEntity.getData(), (Type) queryCallback.type));

            }

            @Override
            public void onFailure(ResponseEntity responseEntity) {
                queryCallback.onFailure(responseEntity);
            }

            @Override
            public void onError(String error) {
                queryCallback.onError(error);
            }
        }));
    }

    /**
     * 同步JsonObject的post请求
     *
     * @param url
     * @param json
     */
    public static void syncJsonObjectPost(String url, JSONObject json) {
        LogUtil.d("OkhttpUtil", "#syncJsonObjectPost   url = " + url);
        if (json == null) {
            json = new JSONObject();
        }
        // Blocks the calling thread, so it must not run on the Android main thread. The response
        // is closed unread, and an IOException is only printed.
        Call call = getClient().newCall(new Request.Builder()
                .url(url)
                .post(RequestBody.create(APPLICATION_JSON, json.toString()))
                .addHeader("Connection", "close")
                .build());

        try {
            call.execute().close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the JSONObject variants, jsonStr gets no null substitution.
     */
    public static void asyncJsonStrPost(String url, String jsonStr, QueryCallback queryCallback) {
        LogUtil.d("OkhttpUtil", "#asyncJsonStrPost   url = " + url);
        Call call = getClient().newCall(new Request.Builder()
                .url(url)
                .post(RequestBody.create(APPLICATION_JSON, jsonStr))
                .addHeader("Connection", "close")
                .build());
        call.enqueue(NetworkHelper.ret(queryCallback));
    }

    public static void syncJsonStrPost(String url, String jsonStr) {
        LogUtil.d("OkhttpUtil", "#syncJsonStrPost   url = " + url);
        Call call = getClient().newCall(new Request.Builder()
                .url(url)
                .post(RequestBody.create(APPLICATION_JSON, jsonStr))
                .addHeader("Connection", "close")
                .build());

        try {
            // Blocks the calling thread; string() reads the whole body into the log line and
            // closes it.
            Response response = call.execute();
            LogUtil.d("OkhttpUtil", "#syncJsonObjectPost   result = " + response.body().string());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * GET without the Connection: close header; the reply is parsed with the rescode envelope.
     */
    public static void asyncGet(String url, QueryCallback queryCallback) {
        LogUtil.d("OkhttpUtil", "#asyncGet   url = " + url);
        getClient().newCall(new Request.Builder()
                .url(url)
                .build())
                .enqueue(NetworkHelper.ret(queryCallback));
    }

    /**
     * Same as asyncGet, but the reply is parsed with the success/errorMsg envelope.
     */
    public static void x3asyncGet(String url, QueryCallback queryCallback) {
        LogUtil.d("OkhttpUtil", "#asyncGet   url = " + url);
        Request request = new Request.Builder()
                .url(url)
                .build();
        getClient().newCall(request)
                .enqueue(NetworkHelper.x3ret(queryCallback));
    }

    /**
     * Blocking GET whose body only goes to the log; an IOException is printed and swallowed.
     */
    public static void syncGet(String url) {
        LogUtil.d("OkhttpUtil", "#asyncGet   url = " + url);
        Call call = getClient().newCall(new Request.Builder()
                .url(url)
                .build());
        try {
            Response response = call.execute();
            LogUtil.d("OkhttpUtil", "#syncJsonObjectPost   result = " + response.body().string());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
