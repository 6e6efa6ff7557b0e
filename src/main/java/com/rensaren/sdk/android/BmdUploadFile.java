/*
 * Keeps upload access data and uploads local files. Each instance loads the cached
 * UploadAccessData when built, and refreshUploadAccessData replaces it through the registered
 * BmdUploadAccessDataApi, with a lock shared by all instances so refreshes run one at a time.
 * upload gives each file a generated object key, passes it to an OosClientHelper, and merges the
 * per-file results into one ordered list of URLs and one averaged progress value. A second path,
 * whose fields are marked @Deprecated, needs initCS to run first because it sets the static
 * uploadType that uploadFile switches on. That path then builds an OSSClient from the cached data
 * and starts one thread per file, counting completions so the final callback fires once.
 */
package com.rensaren.sdk.android;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.rensaren.sdk.android.callback.CsCallBack;
import com.rensaren.sdk.android.callback.NewCallBack;
import com.rensaren.sdk.android.callback.UploadCallBack;
import com.rensaren.sdk.android.callback.UploadSingleFileCallBack;
import com.rensaren.sdk.android.model.UploadAccessData;
import com.rensaren.sdk.android.model.UploadFileData;
import com.rensaren.sdk.android.oos.OosClientHelper;
import com.rensaren.sdk.android.oss.PutObject;
import com.rensaren.sdk.android.util.OssCacheUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.locks.ReentrantLock;

public class BmdUploadFile {

    private final static String TAG = "upload_file";
    /**
     * Static, so every instance shares it. It is taken in waitForLock and released only from the
     * request callbacks, so it stays held for the whole asynchronous request.
     */
    private static ReentrantLock lock = new ReentrantLock();
    private Context context;
    /**
     * Null when nothing is cached yet. It is replaced only by a successful refresh, which also
     * writes it back to the cache.
     */
    private UploadAccessData uploadAccessData;

    @Deprecated
    private OSS oss;
    @Deprecated
    private static int uploadType;
    @Deprecated
    private static String uploadUrl;
    @Deprecated
    private static String uploadFilePath;
    @Deprecated
    private static String stsAccessKey;
    @Deprecated
    private static String stsAccessSecret;
    @Deprecated
    private static String stsToken;
    @Deprecated
    private static String bucket;
    @Deprecated
    private static String endPoint;
    @Deprecated
    private static String code;

    /**
     * Counts every attempt, the first one included. ClientHelper fails at 0 or less and retries
     * only while the count is above 1, so 3 means attempts with 3, 2 and 1, and the third failure
     * is reported.
     */
    private static final int MAX_RETRY_TIMES = 3;

    public BmdUploadFile(Context context) {
        this.context = context;
        // May be null. The IsNull refresh type checks this field before it asks the service for
        // new data.
        uploadAccessData = OssCacheUtil.getUploadAccessData(context);
    }

    /*
     * 注册获取UploadAccessData接口的实现。
     * 因为是静态函数，所以只需调用一次，得到一个可以任意实现的接口
     */
    private static BmdUploadAccessDataApi bmdUploadAccessDataApi;
    /**
     * The holder is static, so one registration serves every instance and a later call replaces
     * it. It must run before any refresh, because refreshUploadAccessData calls request on the
     * stored instance without checking it.
     */
    public static void registerGetUploadAccessDataApi(BmdUploadAccessDataApi bmdUploadAccessDataApi){
        BmdUploadFile.bmdUploadAccessDataApi = bmdUploadAccessDataApi;
    }
    public static BmdUploadAccessDataApi getBmdUploadAccessDataApi() {
        return bmdUploadAccessDataApi;
    }


    public UploadAccessData getUploadAccessData() {
        return this.uploadAccessData;
    }


    /**
     * The three refresh types lead to different requests. IsNull skips the request when data
     * appeared while this caller waited. Expire sends the current code so the service renews that
     * entry. Error, or Expire with no data, sends a null id to get new data.
     */
    public void refreshUploadAccessData(Constant.RefreshType refreshType,
                                        BmdUploadAccessDataApi.Callback callback) {
        //锁住了unlock()函数在 callback结束后再弄
        BmdUploadFile.this.waitForLock();

        String id = null;
        if(Constant.RefreshType.IsNull == refreshType){
            //当本身为null时请求新的UploadAccessData
            if(uploadAccessData!=null){
                //可能这个在别的地方更新好了，刚要检测为null的地方等待完成
                //再次检测当前的uploadAccessData
                unlock();//与waitForLock对应，先unlock后callback
                // Each path pairs one waitForLock with one unlock. This early return releases the
                // lock itself because no request callback will run.
                callback.finish(uploadAccessData);
                return;
            }
            //执行到后面去请求新的
        }else if(Constant.RefreshType.Expire == refreshType){
            if(uploadAccessData!=null){
                //请求该id
                id = uploadAccessData.getCode();
            }
        }
        this.getBmdUploadAccessDataApi().request(id, new BmdUploadAccessDataApi.Callback() {
            @Override
            public void finish(UploadAccessData uploadAccessData1) {
                // 成功后将最新的<UploadAccessData>写入uploadAccessData
                // 并缓存起来
                BmdUploadFile.this.uploadAccessData = uploadAccessData1;
                BmdUploadFile.this.unlock();//与refresh对应
                // Saving the data to the cache lets the next BmdUploadFile constructor start with
                // it.
                OssCacheUtil.saveUploadAccessData(context, uploadAccessData1);
                callback.finish(uploadAccessData1);
            }

            @Override
            public void error(String message) {
                // 请求失败
                // 让refresh马上执行失败的回调函数
                BmdUploadFile.this.unlock();//与refresh对应
                Log.e(TAG, message);
                callback.error(message);
            }
        });
    }

    /*
     * 上传多个本地文件
     * filePaths：每个filePath为本地的单个文件
     * callback的成功回调中回传的是各文件在<endPoint>上的网址，可以直接访问
     */
    public void upload(List<String> filePaths, NewCallBack callback) {
        this._upload(filePaths, callback);
    }

    private void _upload( List<String> filePaths,
                         NewCallBack callback) {
        uploadFile(new OosClientHelper(this.context,this), filePaths, callback);
    }


    /**
     * An empty list starts no upload, so no callback ever fires. Duplicate paths share one map
     * entry, but fileNum still counts each of them.
     */
    private void uploadFile(ClientHelper clientHelper, List<String> filePaths,
                            NewCallBack uploadCallBack){
        Map<String, Integer> filePathToProgress = new HashMap<>();
        // The LinkedHashMap keeps input order, so the result list lines up with filePaths. An
        // empty string marks a file that has not finished yet.
        LinkedHashMap<String, String> fileUrlRec = new LinkedHashMap<>();
        final Integer fileNum = filePaths.size();
        for (String filePath : filePaths) {
            // 初始化fileUrlRec
            fileUrlRec.put(filePath, "");
            // 依次上传文件
            clientHelper.uploadSingleFile(filePath, getTargetPath(filePath), MAX_RETRY_TIMES,
                    new UploadSingleFileCallBack() {
                @Override
                public void onSuccess(String filePath, String url) {
                    fileUrlRec.put(filePath, url);
                    // 判断是否全部成功
                    boolean flag = true;
                    List<String> results = new ArrayList<>();
                    // The list is rebuilt and checked on every success. Once a file fails, its
                    // entry stays empty, so onSuccess never fires and each failure sends its own
                    // onFailure.
                    for (String key : fileUrlRec.keySet()) {
                        if ("".equals(fileUrlRec.get(key))) {
                            flag = false;
                            break;
                        }
                        else {
                            results.add(fileUrlRec.get(key));
                        }
                    }
                    if (flag) {
                        uploadCallBack.onSuccess(results);
                    }
                }

                @Override
                public void onFailure(String filePath, String message) {
                    Log.e(TAG, "upload failure,filePath:" + filePath + ",message:" + message);
                    uploadCallBack.onFailure(message);
                }

                @Override
                public void onProgress(String filePath, Integer progress) {
                    filePathToProgress.put(filePath, progress);
                    float newProgress = 0;
                    for (String fn : filePathToProgress.keySet()) {
                        // Each file adds its share of the total. With 2 files at 100 and 50, this
                        // gives 50 + 25 = 75. Files that have not reported any progress count as
                        // 0.
                        newProgress += (float)filePathToProgress.get(fn)/fileNum;
                    }
                    uploadCallBack.onProgress((int)newProgress);
                }
            });
        }
    }

    /**
     * The suffix test is case sensitive and needs no dot. For example, "a.jpeg" becomes
     * "img/<uuid>.jpeg". Any other path gets its last five characters added with no folder, so
     * "clip.webm" gives "<uuid>.webm". A path shorter than five characters throws
     * StringIndexOutOfBoundsException.
     */
    private String getTargetPath(String filePath) {
        // targetPath
        if (filePath.endsWith("jpeg")) {
            return Constant.UPLOAD_DIR_IMG + UUID.randomUUID().toString() + ".jpeg";
        }
        else if (filePath.endsWith("jpg")) {
            return Constant.UPLOAD_DIR_IMG + UUID.randomUUID().toString() + ".jpg";
        }
        else if (filePath.endsWith("png")) {
            return Constant.UPLOAD_DIR_IMG + UUID.randomUUID().toString() + ".png";
        }
        else if (filePath.endsWith("mp4")) {
            return Constant.UPLOAD_DIR_VIDEO + UUID.randomUUID().toString() + ".mp4";
        }
        else if (filePath.endsWith("mp3")) {
            return Constant.UPLOAD_DIR_RECORD + UUID.randomUUID().toString() + ".mp3";
        }
        else if (filePath.endsWith("wav")) {
            return Constant.UPLOAD_DIR_RECORD + UUID.randomUUID().toString() + ".wav";
        }
        else if (filePath.endsWith("amr")) {
            return Constant.UPLOAD_DIR_RECORD + UUID.randomUUID().toString() + ".amr";
        }
        else {
            return UUID.randomUUID().toString()
                    + filePath.substring(filePath.length()-5);
        }
    }

    /**
     * expirationLong is in epoch seconds, matching getTime()/1000. The data counts as expired once
     * less than 600 s remain. At now = 1,000,000 and expiration 1,000,500, 1,000,600 > 1,000,500
     * gives true. At expiration 1,000,600 the two sides are equal, so it gives false.
     */
    public boolean isExpire(long expirationLong) {
        Date d = new Date();
        if( d.getTime() / 1000 + Constant.CS_CONFIG_UPLOAD_REMAINTIME > expirationLong) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Writes the static fields that ossUploadFile's threads read. The endpoint is uploadUrl with
     * "bucket." removed, so bucket "b" and uploadUrl "b.region.host" give "region.host". It
     * returns true on every path.
     */
    private boolean initOSS(Context context, UploadAccessData uploadAccessData) {
        bucket = uploadAccessData.getBucket();
        stsAccessKey = uploadAccessData.getAccessKeyId();
        stsAccessSecret = uploadAccessData.getAccessKeySecret();
        stsToken = uploadAccessData.getSecurityToken();
        uploadUrl = uploadAccessData.getUploadUrl();
        endPoint = uploadUrl.replace(bucket+".", "");
        code = uploadAccessData.getCode();

        //初始化client
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
                stsAccessKey, stsAccessSecret, stsToken);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(10); // 最大并发请求数
        conf.setMaxErrorRetry(3); // 失败后最大重试次数
        OSSLog.enableLog();

        oss = new OSSClient(context, endPoint, credentialProvider, conf);
        return true;
    }

    /**
     * Returns true only for ALI_OSS data that is not expired. uploadType is set whenever cached
     * data exists, even when false is returned.
     */
    public boolean initCS(Context context) {
        UploadAccessData uploadAccessData = OssCacheUtil.getUploadAccessData(context);
        if (uploadAccessData == null) {
            return false;
        }
        uploadType = uploadAccessData.getUploadType();
        switch (uploadType) {
            case Constant.CS_CONFIG_TYPE_ALI_OSS:
                long expirationLong = uploadAccessData.getExpirationLong();
                if (isExpire(expirationLong)) {
                    return false;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Only ALI_OSS is handled. Any other uploadType, including the default 0 before initCS runs,
     * uploads nothing and fires no callback.
     */
    public void uploadFile(Context context, List<UploadFileData> uploadFileList,
                           UploadCallBack uploadCallBack) {
        switch (uploadType) {
            case Constant.CS_CONFIG_TYPE_ALI_OSS:
                ossUploadFile(context, uploadFileList, uploadCallBack);
                break;
        }
    }

    private void ossUploadFile(final Context context, final List<UploadFileData> uploadFileList,
                               final UploadCallBack uploadCallBack) {
        // One-element arrays act as counters that the anonymous callbacks can change. Both
        // counters are updated under the lock on count, so only the callback that brings count to
        // total reports.
        final int[] count = {0};
        final int[] failCount = {0};
        final int total = uploadFileList.size();
        for(final UploadFileData fileData : uploadFileList) {
            // Only "jpeg" and "png" go under img/ and "mp4" under video/. Every other extension,
            // "jpg" included, gets a key with no folder.
            if (fileData.getUploadFileExtension().equals("jpeg") ||
                    fileData.getUploadFileExtension().equals("png")) {
                fileData.setObjectKey(Constant.UPLOAD_DIR_IMG
                        + UUID.randomUUID().toString() + "."+fileData.getUploadFileExtension());
            }
            else if (fileData.getUploadFileExtension().equals("mp4")) {
                fileData.setObjectKey(Constant.UPLOAD_DIR_VIDEO
                        + UUID.randomUUID().toString() + "."+fileData.getUploadFileExtension());
            }
            else {
                fileData.setObjectKey(UUID.randomUUID().toString() + "."+fileData.getUploadFileExtension());
            }

            UploadAccessData uploadAccessData = OssCacheUtil.getUploadAccessData(context);

            // Runs once for each file and rebuilds the static oss client and fields each time,
            // before that file's thread starts.
            initOSS(context, uploadAccessData);

            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    PutObject putObject = new PutObject(context, oss, bucket, fileData);
                    putObject.asyncPutObjectFromLocalFile(new CsCallBack() {

                        @Override
                        public void onSuccess(UploadFileData fileData) {
                            Log.d("PutObject", "onSuccess");
                            for (UploadFileData uploadData : uploadFileList) {
                                // Results are matched back by id, so the first list entry with the
                                // same id is updated.
                                if (fileData.getId().equals(uploadData.getId())) {
                                    uploadData.setResCode(200);
                                    // The URL is built as uploadUrl, "/", the object key,
                                    // "?attach=", then the code set by initOSS.
                                    uploadData.setUrl(uploadUrl+"/"+uploadData.getObjectKey()+"?attach="+code);
                                    break;
                                }
                            }
                            synchronized (count) {
                                count[0]++;
                                if (count[0] == total && uploadCallBack != null) {
                                    // The final report is a success only if no file failed. The
                                    // full list goes back either way, with resCode 200 or 500 on
                                    // each entry.
                                    if (failCount[0] == 0) {
                                        uploadCallBack.onSuccess(uploadFileList);
                                    } else {
                                        uploadCallBack.onFailure(uploadFileList);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(UploadFileData fileData) {
                            Log.d("PutObject", "onFailure");
                            for (UploadFileData uploadData : uploadFileList) {
                                if (fileData.getId().equals(uploadData.getId())) {
                                    uploadData.setResCode(500);
                                    break;
                                }
                            }
                            synchronized (count) {
                                failCount[0]++;
                                count[0]++;
                                if (count[0] == total && uploadCallBack != null) {
                                    uploadCallBack.onFailure(uploadFileList);
                                }
                            }
                        }

                        @Override
                        public void onProgress(UploadFileData uploadData, int progress) {
                            Log.d("PutObject", "onProgress");
                            if (uploadCallBack != null) {
                                uploadCallBack.onProgress(uploadData, progress);
                            }
                        }
                    });
                }
            };
            // Each file gets its own thread, so completions can arrive in any order.
            new Thread(runnable).start();
        }
    }

    /**
     * tryLock takes the shared lock if it is free; otherwise waits for the lock until unlock
     * releases it.
     */
    private void waitForLock() {
        // If interrupted while waiting, the method returns without holding the lock. The later
        // unlock then throws, and unlock catches it.
        if (!lock.tryLock()) {
            try {
                lock.lockInterruptibly();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void unlock() {
        try {
            // ReentrantLock throws IllegalMonitorStateException when the calling thread does not
            // hold the lock. The exception is printed here, not passed up.
            lock.unlock();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
