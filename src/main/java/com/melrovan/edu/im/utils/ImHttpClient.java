/*
 * Uploads one local image as a multipart form POST and reports the outcome through a
 * QueryCallback. Bad input is reported at once on the caller's thread; otherwise OkHttp runs the
 * call on its own threads.
 */
package com.melrovan.edu.im.utils;

import com.melrovan.edu.http.callback.QueryCallback;
import com.melrovan.edu.http.util.NetworkHelper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 图片上传到文件服务器（MSFS），回调的 data 为图片地址
 */
public class ImHttpClient {

    /**
     * One shared client for all uploads, with a 10 s connect timeout and a 60 s read timeout.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build();

    public static void uploadImage(String filePath, String uploadUrl, QueryCallback callback) {
        File file = filePath == null ? null : new File(filePath);
        // All input checks happen before any network work, and callback.onError runs right away on
        // the calling thread.
        if (file == null || !file.isFile() || uploadUrl == null || uploadUrl.isEmpty()) {
            callback.onError("upload: no file or no server");
            return;
        }
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                .build();
        // enqueue returns at once; the response goes to the wrapper that NetworkHelper.ret builds
        // around the callback.
        CLIENT.newCall(new Request.Builder().url(uploadUrl).post(body).build()).enqueue(NetworkHelper.ret(callback));
    }
}
