/*
 * Reports per-file progress tagged with UploadFileData, and delivers batch outcomes as separate
 * lists of UploadFileData for successes and for failures.
 */
package com.rensaren.sdk.android.callback;

import com.rensaren.sdk.android.model.UploadFileData;

import java.util.List;

/**
 * 上传文件回调接口
 */
public interface UploadCallBack {
    void onProgress(UploadFileData uploadFileData, Integer progress);

    void onSuccess(List<UploadFileData> list);

    void onFailure(List<UploadFileData> list);
}
