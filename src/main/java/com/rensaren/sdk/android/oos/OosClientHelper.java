/*
 * Uploads single local files to an S3-compatible OOS endpoint through the AWS S3 client, with the
 * stored data region set to ZhengZhou. initClient must run before upload: it keeps the access
 * data, forces its bucket and public URL, and builds the anonymous-credential client that upload
 * uses. upload runs a blocking putObject on a new thread and posts the outcome to the main looper,
 * so onSuccess or onFailure arrive on the UI thread. No progress is reported.
 */
package com.rensaren.sdk.android.oos;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazonaws.AmazonClientException;
import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AnonymousAWSCredentials;
import com.amazonaws.config.DomainConfig;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.amazonaws.services.s3.model.CtyunBucketDataLocation;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.rensaren.sdk.android.BmdUploadFile;
import com.rensaren.sdk.android.ClientHelper;
import com.rensaren.sdk.android.callback.UploadSingleFileCallBack;
import com.rensaren.sdk.android.model.UploadAccessData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 对接oos，ZhengZhou上传
 */
public class OosClientHelper extends ClientHelper {
    /**
     * Built in initClient and null until then, so calling upload first fails.
     */
    private AmazonS3 oosClient = null;
    private UploadAccessData uploadAccessData;

    public OosClientHelper(Context context, BmdUploadFile oosUtil) {
        super(context, oosUtil);
    }

    @Override
    protected void initClient(UploadAccessData uploadAccessData) {
        // Keeps the caller's object and then mutates it, so the caller also sees the forced bucket
        // and URL.
        this.uploadAccessData = uploadAccessData;
        this.uploadAccessData.setBucket("example-bucket");
        String oos = System.getProperty("melrovan.oos");
        this.uploadAccessData.setUploadUrl(oos == null ? "https://example-bucket.storage.example" : oos + "/example-bucket");

        ClientConfiguration clientConfiguration = new ClientConfiguration();
        clientConfiguration.setConnectionTimeout(30000);
        clientConfiguration.setSocketTimeout(30000);
        S3ClientOptions clientOptions = new S3ClientOptions();

        //判断endpoint是否为s5
        boolean isOldEndpoint = DomainConfig.isS5Endpoint("oos-cn.ctyunapi.cn");
        // Both branches turn on V4 signing; only the non-S5 branch also enables payload signing.
        if (isOldEndpoint) {
            System.setProperty("com.amazonaws.services.s3.enableV4", "true");
        } else {
            System.setProperty("com.amazonaws.services.s3.enableV4", "true");
            clientOptions.setPayloadSigningEnabled(true);
        }
        // Anonymous credentials send requests without an access key, and the endpoint is fixed
        // whatever uploadUrl was set above.
        oosClient = new AmazonS3Client(new AnonymousAWSCredentials(), clientConfiguration);
        oosClient.setEndpoint("oos-cn.ctyunapi.cn");
        oosClient.setS3ClientOptions(clientOptions);

    }

    @Override
    protected Object getClient() {
        return oosClient;
    }

    @Override
    public void upload(final String filePath, final String targetPath, final UploadSingleFileCallBack uploadCallBack) {
        final File file = new File(filePath);
        // The object key is targetPath inside the bucket that initClient forced.
        final PutObjectRequest request = new PutObjectRequest(uploadAccessData.getBucket(), targetPath, file);

        ObjectMetadata meta = new ObjectMetadata();
        // The metadata pins the object's data location to the listed region, using the Specified
        // type.
        CtyunBucketDataLocation location = new CtyunBucketDataLocation();
        location.setType(CtyunBucketDataLocation.CtyunBucketDataType.Specified);

        List<String> dataRegions = new ArrayList<>();
        dataRegions.add("ZhengZhou");
        location.setDataRegions(dataRegions);

        meta.setDataLocation(location);
        request.setMetadata(meta);

        // putObject blocks, so each call gets its own thread, and concurrent uploads run side by
        // side.
        new Thread() {
            @Override
            public void run() {
                // Posting through a main-looper Handler moves the callbacks off this worker thread
                // and onto the UI thread.
                final Handler handler = new Handler(Looper.getMainLooper());
                try {
                    // 使用client进行上传
                    oosClient.putObject(request);
                    final String url = uploadAccessData.getUploadUrl() + "/" + targetPath;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (uploadCallBack != null) {
                                uploadCallBack.onSuccess(filePath, url);
                            }
                        }
                    });
                } catch (AmazonClientException e) {
                    // Amazon S3 couldn't be contacted for a response, or the client
                    // couldn't parse the response from Amazon S3.
                    final String msg = e.getMessage();
                    // Failures of type AmazonClientException, which covers service errors too,
                    // reach the callback with the exception message as text.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (uploadCallBack != null) {
                                uploadCallBack.onFailure(filePath, msg);
                            }
                        }
                    });
                }
            }
        }.start();
    }

    @Override
    protected int getUploadType() {
        return 5;
    }


}
