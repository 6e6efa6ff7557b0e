// Stand-in for com.hys.utils.ToastUtils (helper module of an image-posting demo): short toasts.
package com.hys.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    private static final ToastUtils INSTANCE = new ToastUtils();

    public static ToastUtils getInstance() {
        return INSTANCE;
    }

    public void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
