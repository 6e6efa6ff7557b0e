/*
 * Sends one file with the OSS client's asynchronous put. The request is built from bucket, the
 * file's object key and its local path. Progress reaches the callback as a whole percent, and
 * success or failure reports the same UploadFileData object, so the caller can tell which file
 * finished.
 */
package com.rensaren.sdk.android.oss;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.rensaren.sdk.android.callback.CsCallBack;
import com.rensaren.sdk.android.model.UploadFileData;

/**
 * Uploads one local file to bucket under the file's object key.
 */
public class PutObject {

    private final Context context;
    private final OSS oss;
    private final String bucket;
    private final UploadFileData fileData;

    public PutObject(Context context, OSS oss, String bucket, UploadFileData fileData) {
        this.context = context;
        this.oss = oss;
        this.bucket = bucket;
        this.fileData = fileData;
    }

    public void asyncPutObjectFromLocalFile(final CsCallBack callBack) {
        // The key and path are read when this method runs, not at construction, so values set on
        // fileData in between still apply.
        PutObjectRequest request = new PutObjectRequest(bucket, fileData.getObjectKey(), fileData.getUploadFilePath());
        request.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Skips reports of unknown size, which would divide by zero. Multiplying before
                // dividing keeps the percent whole: 512 of 2048 bytes gives 100*512/2048 = 25,
                // while dividing first would give 0 until the end.
                if (totalSize > 0) {
                    callBack.onProgress(fileData, (int) (100 * currentSize / totalSize));
                }
            }
        });
        oss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                callBack.onSuccess(fileData);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException,
                                  ServiceException serviceException) {
                // Either exception may be null; whichever is present is logged, and onFailure is
                // then called exactly once.
                if (clientException != null) {
                    Log.e("PutObject", clientException.toString());
                }
                if (serviceException != null) {
                    Log.e("PutObject", serviceException.toString());
                }
                callBack.onFailure(fileData);
            }
        });
    }
}
