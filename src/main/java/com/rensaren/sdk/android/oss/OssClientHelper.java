/*
 * Uploads single local files to Alibaba Cloud OSS using temporary STS credentials. initClient must
 * run first: it keeps the access data and builds the OSSClient, whose endpoint is the upload URL
 * with the bucket prefix removed. upload issues an asynchronous put and forwards percent progress.
 * On completion it reports either a URL carrying the access code or an error message. The listener
 * is called directly from the SDK callbacks rather than posted to the main thread.
 */
package com.rensaren.sdk.android.oss;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.rensaren.sdk.android.BmdUploadFile;
import com.rensaren.sdk.android.ClientHelper;
import com.rensaren.sdk.android.callback.UploadSingleFileCallBack;
import com.rensaren.sdk.android.model.UploadAccessData;

import java.net.HttpURLConnection;

/**
 * 对接oss上传
 */
public class OssClientHelper extends ClientHelper {
    /**
     * Null until initClient runs; upload dereferences it.
     */
    private OSSClient ossClient;
    private UploadAccessData uploadAccessData;

    public OssClientHelper(Context context, BmdUploadFile ossUtil) {
        super(context, ossUtil);
        ossClient = null;
    }

    @Override
    protected void initClient(UploadAccessData uploadAccessData) {
        this.uploadAccessData = uploadAccessData;
        // The STS provider signs every request with the key id, secret and security token taken
        // from the access data.
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(uploadAccessData.getAccessKeyId(), uploadAccessData.getAccessKeySecret(), uploadAccessData.getSecurityToken());
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(10); // 最大并发请求数
        // Every upload through this client shares the limit of 10 parallel requests and up to 3
        // retries per failed request.
        conf.setMaxErrorRetry(3); // 失败后最大重试次数
        OSSLog.enableLog(); // 开启日志
        //create oss client
        ossClient = new OSSClient(context, uploadAccessData.getUploadUrl().replace(uploadAccessData.getBucket() + ".", ""), credentialProvider, conf);
    }

    @Override
    protected Object getClient() {
        return ossClient;
    }

    @Override
    public void upload(final String filePath, final String targetPath, final UploadSingleFileCallBack uploadCallBack) {
        PutObjectRequest request = new PutObjectRequest(uploadAccessData.getBucket(), targetPath, filePath);
        request.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                if (uploadCallBack != null) {
                    // The percentage uses long integer division before the cast, so it truncates:
                    // 1000 of 3000 bytes gives 33.
                    float fl = (100 * currentSize) / totalSize;
                    int progress = (int) fl;
                    uploadCallBack.onProgress(filePath, progress);
                }
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        // The callbacks below call the listener on whatever thread the OSS SDK uses, with no
        // Handler in between.
        ossClient.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d("PutObject", "UploadSuccess");
                Log.d("ETag", result.getETag());
                Log.d("RequestId", result.getRequestId());
                if (uploadCallBack != null) {
                    // A completed put whose status is not 200 is still reported as a failure, with
                    // the server callback body as the message.
                    int code = result.getStatusCode();
                    if (HttpURLConnection.HTTP_OK == code) {
                        String url = uploadAccessData.getUploadUrl() + "/" + targetPath + "?attach=" + uploadAccessData.getCode();
                        uploadCallBack.onSuccess(filePath, url);
                    } else {
                        uploadCallBack.onFailure(filePath, result.getServerCallbackReturnBody());
                    }
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // If both exceptions are present, the service raw message wins because it is
                // assigned last; if neither is present, null is reported.
                String errMsg = null;
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                    errMsg = clientExcepion.getMessage();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                    errMsg = serviceException.getRawMessage();
                }
                if (uploadCallBack != null) {
                    uploadCallBack.onFailure(filePath, errMsg);
                }
            }
        });
    }

    @Override
    protected int getUploadType() {
        return 2;
    }
}
