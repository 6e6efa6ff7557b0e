/*
 * Retries a request while its response is not 2xx, making at most maxRetry extra attempts. An
 * IOException thrown by proceed is not retried and propagates to the caller.
 */
package com.melrovan.edu.http.interceptor;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 功能描述：请求重试拦截器
 */
public class RetryIntercepter implements Interceptor {

    // 最大重试次数
    public int maxRetry;
    // 假如设置为3次重试的话，则最大可能请求4次（默认1次+3次重试）
    private int retryNum = 0;

    public RetryIntercepter(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Log.d("intercept", "#intercept");
        Request request = chain.request();
        Response response = chain.proceed(request);
        // With maxRetry 2 the request runs at most 3 times. Each failed response is closed before
        // the next attempt so its connection is released.
        for (int i = 0; !response.isSuccessful() && i < maxRetry; i++) {
            Log.d("intercept", "Request is not successful - " + i);
            response.close();
            response = chain.proceed(request);
        }

        return response;
    }
}
