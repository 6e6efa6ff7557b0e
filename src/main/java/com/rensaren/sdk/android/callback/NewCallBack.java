/*
 * Reports upload progress as an Integer, a list of result strings on success, or a failure
 * message.
 */
package com.rensaren.sdk.android.callback;

import java.util.List;

/**
 * 上传文件回调接口
 */
public interface NewCallBack {
    void onProgress(Integer progress);

    void onSuccess(List<String> list);

    void onFailure(String msg);
}
