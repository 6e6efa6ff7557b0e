/*
 * Callback pair delivering either a raw response string or an error string.
 */
package com.melrovan.edu.http.callback;

/**
 * Description:网络请求返回接口
 */
public interface ResponseCallback {
    void onResponse(String response);

    void onFailure(String error);
}
