/*
 * Shows short or long toasts, and two fixed short messages: one when the network is unavailable
 * and one when the server connection fails.
 */
package com.melrovan.edu.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void showToastShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToastLong(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static void netDisavaliable(Context context) {
        // Uses the short duration, like connectionFail below.
        showToastShort(context, "网络不可用，请检查网络设置");
    }

    public static void connectionFail(Context context) {
        showToastShort(context, "连接服务器失败，请稍后重试");
    }
}
