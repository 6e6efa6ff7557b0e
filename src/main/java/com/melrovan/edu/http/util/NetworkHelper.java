/*
 * Builds the UICallback passed to OkHttp calls and turns each raw response into a ResponseEntity
 * for a QueryCallback. ret reads the rescode/data/resmsg/hasMore envelope. x3ret reads a
 * success/data/errorMsg envelope and maps success to code 0 and anything else to 1. judgeRetCode
 * then picks onSuccess or onFailure, and on session-expiry codes asks MelrovanAPI to log in again.
 * Any exception from parsing or from the QueryCallback itself is reported through onError with the
 * raw response text. Log tags come from the MelrovanAPI method found on the stack when the
 * callback is built.
 */
package com.melrovan.edu.http.util;

import android.text.TextUtils;

import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.http.bean.ResponseEntity;
import com.melrovan.edu.http.callback.QueryCallback;
import com.melrovan.edu.http.callback.UICallback;
import com.melrovan.edu.utils.LogUtil;

import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:创建请求回调返回值的功能类
 */

public class NetworkHelper {

    private static final String KEY_HAS_MORE = "hasMore";
    private static final String KEY_RESCODE = "rescode";
    private static final String KEY_RESDATA = "data";
    private static final String KEY_RESMSG = "resmsg";
    //成功时的code
    private static final int RES_CODE_SUCCESS = 0;
    //session失效
    private static final int RES_CODE_SESSION_EXPIRE = -1;
    private static final int RES_CODE_SESSION_EXPIRE_99 = 99;
    /**
     * Code used when rescode is missing or empty, so such responses fall into judgeRetCode's
     * default branch and count as failures.
     */
    private static int RESULT_CODE_DEFAULT = -300000001;
    private static ConcurrentHashMap<String, LinkedList<Call>> callMap = new ConcurrentHashMap<String, LinkedList<Call>>();

    /**
     * Only code 0 counts as success. Codes -1 and 99 also start an automatic login from cached
     * data before returning false, so the caller still gets onFailure.
     */
    private static boolean judgeRetCode(ResponseEntity responseEntity) throws JSONException {
        boolean isSuccess = false;
        switch (responseEntity.getCode()) {
            case RES_CODE_SUCCESS:
                isSuccess = true;
                break;

            case RES_CODE_SESSION_EXPIRE:// session expire
            case RES_CODE_SESSION_EXPIRE_99:
                LogUtil.e("NetworkHelper", "session expire relogin");
                MelrovanAPI.autoLoginWidthCache();
                isSuccess = false;
                break;

            default:
                isSuccess = false;
        }
        return isSuccess;
    }

    public static UICallback ret(final QueryCallback queryCallback) {
        // Resolved now, on the caller's stack, to the MelrovanAPI method that built this callback.
        // It is null when the call does not come through MelrovanAPI.
        final String methodName = NetworkHelper.getFunctionTag(MelrovanAPI.class);
        return new UICallback() {

            @Override
            public void onResponse(String response) {
                LogUtil.i("req:" + methodName, "response = " + response);
                try {
                    ResponseEntity responseEntity = parseResponse(response);

                    // A throwing onSuccess lands in the catch below, so the same response can
                    // reach onError after success was already decided.
                    if (judgeRetCode(responseEntity)) {

                        LogUtil.i("req:" + methodName, "success ");
                        if (queryCallback != null) {
                            queryCallback.onSuccess(responseEntity);
                        }
                    } else {
                        LogUtil.i("req:" + methodName, "failed = " + response);
                        if (queryCallback != null) {
                            queryCallback.onFailure(responseEntity);
                        }
                    }
                } catch (Exception e) {
                    LogUtil.e("req:" + methodName, "error = " + e.toString());
                    e.printStackTrace();
                    if (queryCallback != null) {
                        // onError receives the full response text, not the exception message.
                        queryCallback.onError(response);
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                LogUtil.e("req:" + methodName, "error = " + error);
                if (queryCallback != null) {
                    // Transport failures and non-2xx or empty bodies arrive here as a plain string
                    // and skip parsing entirely.
                    queryCallback.onError(error);
                }
            }
        };
    }

    /**
     * Same flow as ret, but parsex3Response only yields codes 0 or 1, so the session-expiry
     * relogin in judgeRetCode never runs for these calls.
     */
    public static UICallback x3ret(final QueryCallback queryCallback) {
        final String methodName = NetworkHelper.getFunctionTag(MelrovanAPI.class);
        return new UICallback() {

            @Override
            public void onResponse(String response) {
                LogUtil.i("req:" + methodName, "response = " + response);
                try {
                    ResponseEntity responseEntity = parsex3Response(response);
                    if (judgeRetCode(responseEntity)) {
                        LogUtil.i("req:" + methodName, "success ");
                        if (queryCallback != null) {
                            queryCallback.onSuccess(responseEntity);
                        }
                    } else {
                        LogUtil.i("req:" + methodName, "failed = " + response);
                        if (queryCallback != null) {
                            queryCallback.onFailure(responseEntity);
                        }
                    }
                } catch (Exception e) {
                    LogUtil.e("req:" + methodName, "error = " + e.toString());
                    e.printStackTrace();
                    if (queryCallback != null) {
                        queryCallback.onError(response);
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                LogUtil.e("req:" + methodName, "error = " + error);
                if (queryCallback != null) {
                    queryCallback.onError(error);
                }
            }
        };
    }

    private static ResponseEntity parseResponse(String responseStr) throws Exception {
        JSONObject response = null;
        // Text that is not a JSON object makes the constructor throw, and the callback reports
        // that through onError.
        response = new JSONObject(responseStr);
        int code = 1;

        // A "rescode":null arrives here as "" because UICallback rewrites bare nulls, so it also
        // gets the default code. getInt accepts numeric strings such as "0" and throws on other
        // text.
        if (!response.has(KEY_RESCODE) || TextUtils.isEmpty(response.getString(KEY_RESCODE))) {
            response.put(KEY_RESCODE, RESULT_CODE_DEFAULT);
        }
        code = response.getInt(KEY_RESCODE);

        String resData = "";
        // optString yields "" when data is absent, and a nested object or array becomes its JSON
        // text for later parsing.
        resData = response.optString(KEY_RESDATA);

        String resMsg = "";
        resMsg = response.optString(KEY_RESMSG);

        boolean hasMore = false;
        // hasMore is true only when the trimmed value is "1", whether it is sent as the number 1
        // or the string "1"; "true" gives false.
        String hasMoreStr = response.optString(KEY_HAS_MORE);
        if (!TextUtils.isEmpty(hasMoreStr)) {
            hasMoreStr = hasMoreStr.trim();
            if (hasMoreStr.equals("1")) {
                hasMore = true;
            }
        }

        ResponseEntity res = new ResponseEntity();
        res.setResponse(responseStr);
        res.setCode(code);
        res.setData(resData);
        res.setMsg(resMsg);
        res.setHasMore(hasMore);

        return res;

    }

    private static ResponseEntity parsex3Response(String responseStr) throws Exception {
        JSONObject response = null;
        response = new JSONObject(responseStr);
        int code = 1;

        // A missing or empty success field counts as false.
        if (!response.has("success") || TextUtils.isEmpty(response.getString("success"))) {
            response.put("success", false);
        }
        // getBoolean accepts a boolean or the strings "true" and "false". {"success":true} gives
        // code 0, and a value such as "yes" throws.
        code = !response.getBoolean("success") ? 1 : 0;
        String resData = "";
        resData = response.optString(KEY_RESDATA);

        String resMsg = "";
        resMsg = response.optString("errorMsg");

        ResponseEntity res = new ResponseEntity();
        res.setResponse(responseStr);
        res.setCode(code);
        res.setData(resData);
        res.setMsg(resMsg);
        return res;

    }

    /**
     * Walks the current stack from the innermost frame outward and returns the method of the first
     * frame whose class name equals the given class exactly, so nested or anonymous classes do not
     * match. For a chain of MelrovanAPI.m, then OkHttpUtil.asyncGet, then NetworkHelper.ret, then
     * this method, the result is "m".
     */
    public static String getFunctionTag(Class claz) {
        StackTraceElement[] s = Thread.currentThread().getStackTrace();
        if (s == null) {
            return null;
        }

        for (StackTraceElement st : s) {
            if (st.getClassName().equals(claz.getName())) {
                return st.getMethodName();
            }
        }
        return null;
    }

    public static void putCall(String tag, Call call) {

    }

    public static void removeCall(String action) {

    }

}
