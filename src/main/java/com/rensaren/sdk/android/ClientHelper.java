/*
 * Abstract base for one storage client. It turns single-file uploads into a bounded retry loop
 * around the subclass's upload. Subclasses supply the client through initClient and getClient, and
 * the base builds it lazily from empty UploadAccessData whenever getClient returns null. The
 * constructor already calls these abstract methods, so overrides run before any subclass field
 * initializers.
 */
package com.rensaren.sdk.android;

import android.content.Context;
import android.util.Log;

import com.rensaren.sdk.android.callback.UploadSingleFileCallBack;
import com.rensaren.sdk.android.model.UploadAccessData;

public abstract class ClientHelper {

    protected static final String TAG = "OssClientHelper Log:";

    protected Context context;
    private BmdUploadFile bmdUploadFile;

    private String bucket;
    private String stsAccessKey;
    private String stsAccessSecret;
    private String stsToken;
    private String uploadUrl;
    private String endPoint;
    private String code;

    public ClientHelper (Context context, BmdUploadFile bmdUploadFile) {
        this.context = context;
        this.bmdUploadFile = bmdUploadFile;
        if (getClient() == null) {
            initClient(new UploadAccessData());
        }
    }

    /**
     * maxRetryTimes counts the remaining attempts. Starting at 3, failures retry with 2 and then
     * 1, and the failure at 1 is passed to the caller.
     */
    public void uploadSingleFile(final String filePath, final String targetPath,
                                 final int maxRetryTimes, final UploadSingleFileCallBack uploadCallBack) {
        // 0.超过最大重试次数，失败返回
        if (maxRetryTimes <= 0) {
            // Passing 0 or less fails right away, without calling upload.
            uploadCallBack.onFailure(filePath, "retry too many times");
            return;
        }

        // 1.如果client未创建，则创建client
        if (getClient() == null) {
            initClient(new UploadAccessData());
        }

        // 2.上传文件，并将结果转发给回调
        upload(filePath, targetPath, new UploadSingleFileCallBack() {
            @Override
            public void onSuccess(String filePath, String url) {
                uploadCallBack.onSuccess(filePath, url);
            }

            @Override
            public void onFailure(String filePath, String message) {
                Log.e(TAG, "upload fail, filePath:" + filePath + ",message:" + message);
                // The access data is not refreshed: no BmdUploadAccessDataApi is registered, and
                // the OOS client uploads without it. The last attempt reports its own message.
                if (maxRetryTimes > 1) {
                    uploadSingleFile(filePath, targetPath, maxRetryTimes - 1, uploadCallBack);
                } else {
                    uploadCallBack.onFailure(filePath, message);
                }
            }

            @Override
            public void onProgress(String filePath, Integer progress) {
                uploadCallBack.onProgress(filePath, progress);
            }
        });
    }

    private void assignUploadAccessData(UploadAccessData uploadAccessData){
        bucket = uploadAccessData.getBucket();
        stsAccessKey = uploadAccessData.getAccessKeyId();
        stsAccessSecret = uploadAccessData.getAccessKeySecret();
        stsToken = uploadAccessData.getSecurityToken();
        uploadUrl = uploadAccessData.getUploadUrl();
        // The endpoint is uploadUrl with "bucket." removed, the same rule as
        // BmdUploadFile.initOSS.
        endPoint = uploadUrl.replace(bucket+".", "");
        code = uploadAccessData.getCode();
    }

    /**
     * Asks for new data with RefreshType.Error, which sends a null id. On success it rebuilds the
     * client before retrying. Either outcome retries with one fewer attempt left.
     */
    private void uploadSingleFileWithRefreshClient(final String filePath, final String targetPath,
                                                   final int maxRetryTimes,
                                                   final UploadSingleFileCallBack uploadCallBack) {
        // 刷新AccessKey
        bmdUploadFile.refreshUploadAccessData(Constant.RefreshType.Error,
                new BmdUploadAccessDataApi.Callback() {
            @Override
            public void finish(UploadAccessData uploadAccessData) {
                assignUploadAccessData(uploadAccessData);
                initClient(uploadAccessData);
                uploadSingleFile(filePath, targetPath, maxRetryTimes-1, uploadCallBack);
            }

            @Override
            public void error(String message) {
            // 不论刷新失败成功，都继续之前的文件上传
                Log.e(TAG, "filePath:" + filePath + ", message:"+ message);
                uploadSingleFile(filePath, targetPath, maxRetryTimes-1, uploadCallBack);
            }
        });
    }

    /**
     * Builds the client from the given data. It is called with empty UploadAccessData whenever
     * getClient returns null.
     */
    protected abstract void initClient(UploadAccessData uploadAccessData);

    /**
     * Null means no client has been built yet.
     */
    protected abstract Object getClient();

    protected abstract int getUploadType();

    /**
     * uploadSingleFile treats each onFailure from upload as one failed attempt.
     */
    protected abstract void upload(String filePath, String targetPath,
                                   UploadSingleFileCallBack uploadCallBack);

}
