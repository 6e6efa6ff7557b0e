/*
 * Turns two custom broadcast actions into activity launches, forwarding the received intent and
 * its extras to the matching screen.
 */
package com.melrovan.edu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.melrovan.edu.im.ui.activity.UserInfoActivity;
import com.melrovan.edu.noobieUI.activity.CoverPreviewActivity;

public class TransBroadcastReceiver extends BroadcastReceiver {
    private String TAG = "TransBroadcastReceiver";
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG,intent.getAction());
        // Required because the activity is started from a receiver's context, not an activity. The
        // incoming intent itself is reused, so its extras reach the target. An unmatched action
        // starts nothing.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        switch (intent.getAction()){
            case "noobieui.view.coverImage"://查看封面图像
                intent.setClass(context, CoverPreviewActivity.class);
                context.startActivity(intent);
                break;
            case "im.view.userInfo"://查看用户信息
                intent.setClass(context, UserInfoActivity.class);
                context.startActivity(intent);
                break;
        }
    }
}
