/*
 * Single-upload events; in the OOS and OSS helpers, type carries the local file path and result
 * carries the object URL.
 */
package com.rensaren.sdk.android.callback;

/**
 * 上传单个文件回调接口
 */
public interface UploadSingleFileCallBack {
    void onProgress(String type, Integer progress);

    void onSuccess(String type, String result);

    void onFailure(String type, String msg);
}
