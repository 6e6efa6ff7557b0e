package com.melrovan.edu.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

/**
 * A toast in the middle of the screen that tells its listener when its time is over.
 */
public class ToastMaker {

    public interface ToastListener {
        void onDisimiss();
    }

    public static void showMediumToast(String text, Activity activity, long duration, final ToastListener listener) {
        Toast toast = Toast.makeText(activity, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
                if (listener != null) {
                    listener.onDisimiss();
                }
            }
        }, duration);
    }
}
