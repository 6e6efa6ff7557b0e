/*
 * Receives per-file upload events: an integer progress, then success or failure, each tagged with
 * the file's UploadFileData.
 */
package com.rensaren.sdk.android.callback;

import com.rensaren.sdk.android.model.UploadFileData;

public interface CsCallBack {
    void onProgress(UploadFileData uploadFileData, int progress);
    void onSuccess(UploadFileData uploadFileData);
    void onFailure(UploadFileData uploadFileData);
}
