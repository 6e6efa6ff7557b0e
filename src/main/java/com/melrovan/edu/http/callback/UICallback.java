/*
 * Bridges OkHttp's background callbacks to two string callbacks that run on the main looper. A
 * transport failure, a non-2xx status or an empty body is posted as CALLBACK_FAILED. A non-empty
 * 2xx body is posted as CALLBACK_SUCCESSFUL after bare null literals are rewritten to empty
 * strings. The Handler then calls the subclass's onFailure(String) or onResponse(String). A
 * transport failure also makes MelrovanAPI switch to its next line.
 */
package com.melrovan.edu.http.callback;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.melrovan.edu.app.SysApplication;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.utils.LogUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Description:网络请求返回回调
 */

public abstract class UICallback implements okhttp3.Callback {

    private static String TAG = UICallback.class.getSimpleName();
    /**
     * 调用失败
     */
    private static final int CALLBACK_FAILED = 0;
    /**
     * 调用成功
     */
    private static final int CALLBACK_SUCCESSFUL = 1;

    /**
     * Each instance builds its own Handler on the application's main looper, so the abstract
     * callbacks run on the UI thread. SysApplication must already be initialized when a callback
     * is created.
     */
    private Handler mHandler = new Handler(SysApplication.getInstance().getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogUtil.d(TAG, "UIHandler -> handler -> #handleMessage ");
            switch (msg.what) {
                case CALLBACK_SUCCESSFUL:
                    LogUtil.d(TAG, "UIHandler -> CALLBACK_SUCCESSFUL ");
                    String json = (String) msg.obj;
                    onResponse(json);
                    break;

                case CALLBACK_FAILED:
                    LogUtil.d(TAG, "UIHandler -> CALLBACK_FAILED ");
                    String error = (String) msg.obj;
                    onFailure(error);
                    break;

                default:

                    break;
            }
        }

    };

    public abstract void onFailure(String error);

    public abstract void onResponse(String json);

    /**
     * 将 JSON 中字符串之外的 null 字面量替换为空字符串
     */
    private static String replaceNullLiterals(String json) {
        // Copies the text while tracking whether the scan is inside a string literal, so only bare
        // null tokens change: {"a":null,"b":"null"} becomes {"a":"","b":"null"}.
        StringBuilder sb = new StringBuilder(json.length());
        boolean inString = false;
        for (int i = 0; i < json.length(); i++) {
            char c = json.charAt(i);
            if (inString) {
                sb.append(c);
                // The character after a backslash is copied unchecked, so an escaped quote does
                // not end the string.
                if (c == '\\' && i + 1 < json.length()) {
                    sb.append(json.charAt(++i));
                } else if (c == '"') {
                    inString = false;
                }
            } else if (c == '"') {
                inString = true;
                sb.append(c);
            } else if (json.startsWith("null", i)
                    && (i == 0 || !Character.isLetterOrDigit(json.charAt(i - 1)))
                    && (i + 4 >= json.length() || !Character.isLetterOrDigit(json.charAt(i + 4)))) {
                // The letter-or-digit checks on both sides keep words such as nullable intact. i
                // += 3 plus the loop's i++ skips all four characters of null.
                sb.append("\"\"");
                i += 3;
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }


    @Override
    public void onFailure(Call call, final IOException e) {
        LogUtil.i(TAG, "#onFailure ->" + call.request().url().url());
        Message msg = Message.obtain();
        msg.what = CALLBACK_FAILED;
        msg.obj = e.toString();
        mHandler.sendMessage(msg);
        // 接口线路失败后切换成另外一条接口线路
        MelrovanAPI.switchNextAd();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The body can be read only once, so it is captured here on OkHttp's thread and reused by
        // every branch below.
        final String res = response.body().string();
        LogUtil.d(TAG, "#onResponse -> res = " + res);
        if (response.isSuccessful()) {
            LogUtil.d(TAG, "#onResponse -> success ");
            if (!TextUtils.isEmpty(res)) {
                String resText = res;// 默认替换空字符串
                // The contains check only skips the rewrite for text with no null at all.
                if (resText.contains("null")) {
                    resText = replaceNullLiterals(resText);
                }
                LogUtil.d(TAG, "#onResponse -> res is ok ");
                Message msg = Message.obtain();
                msg.what = CALLBACK_SUCCESSFUL;
                msg.obj = resText;
                mHandler.sendMessage(msg);
            } else {
                LogUtil.d(TAG, "#onResponse -> res  is empty ");
                Message msg = Message.obtain();
                msg.what = CALLBACK_FAILED;
                // An empty 2xx body is reported as a failure carrying that empty string.
                msg.obj = res;
                mHandler.sendMessage(msg);
            }
        } else {
            LogUtil.d(TAG, "#onResponse -> fail ");
            Message msg = Message.obtain();
            msg.what = CALLBACK_FAILED;
            // For a non-2xx status the response body text itself is passed as the error.
            msg.obj = res;
            mHandler.sendMessage(msg);
        }
    }


}
