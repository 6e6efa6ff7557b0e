/*
 * Listens for the screen turning on and off, logs each event and forwards it to an optional
 * listener. A caller registers the receiver dynamically with a context, sets a listener, and later
 * unregisters with the same context. A boolean flag records whether the receiver is currently
 * registered.
 */
package com.melrovan.edu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.melrovan.edu.utils.LogUtil;

/**
 * 屏幕亮屏、灭屏广播接收器，通过 ScreenActionListener 回调通知
 */
public class ScreenActionReceiver extends BroadcastReceiver {

    /**
     *  TAG：日志标签
     *  isRegisterReceiver : 是否已注册接收器
     * */
    private String TAG = "TagForScreenActionReceiver";
    /**
     * Guards both calls: a repeated register call adds no second registration, and unregister runs
     * only after a register, since unregisterReceiver throws IllegalArgumentException for a
     * receiver that is not registered.
     */
    private boolean isRegisterReceiver = false;

    private ScreenActionListener screenActionListener;

    @Override
    public void onReceive(Context myContext, Intent myIntent) {
        // 获取Action字符串
        String myIntentAction = myIntent.getAction();
        // Actions other than screen on and off are ignored, and with no listener set the event is
        // still logged.
        if (myIntentAction.equals(Intent.ACTION_SCREEN_ON)) { // 开屏
            if(screenActionListener != null){
                screenActionListener.onScreenOn();
            }
            LogUtil.i(TAG, "亮屏...");
        } else if (myIntentAction.equals(Intent.ACTION_SCREEN_OFF)) { // 锁屏

            LogUtil.i(TAG, "灭屏...");
            if(screenActionListener != null){
                screenActionListener.onScreenOff();
            }
        }
    }

    /** * 屏幕解锁、加锁广播接收器的动态注册
     * 注册屏幕解锁、加锁广播接收器
     * @param myContext */
    public void registerScreenActionReceiver(Context myContext) {
        if(!isRegisterReceiver){
            isRegisterReceiver = true;
            IntentFilter screenStatusIF = new IntentFilter();
            screenStatusIF.addAction(Intent.ACTION_SCREEN_OFF); // 屏幕灭屏广播
            screenStatusIF.addAction(Intent.ACTION_SCREEN_ON); // 屏幕亮屏广播
            LogUtil.i(TAG, "注册屏幕解锁、加锁广播接收者...");
            myContext.registerReceiver(this, screenStatusIF);
        }
    }

    /**
     * Can be set before or after registering; events that arrive while it is null are only logged.
     */
    public void setScreenActionListener(ScreenActionListener screenActionListener){
        this.screenActionListener = screenActionListener;
    }

    /**
     * * 解除解锁、加锁广播接收器的注册
     * 解除屏幕解锁、加锁广播接收器的注册
     * @param myContext */
    public void unRegisterScreenActionReceiver(Context myContext) {
        if(isRegisterReceiver){
            isRegisterReceiver = false;
            LogUtil.i(TAG, "注销屏幕解锁、加锁广播接收者...");
            myContext.unregisterReceiver(this);
        }
    }

    public interface ScreenActionListener{
        /**
         * 亮屏
         */
        void onScreenOn();

        /**
         * 灭屏
         */
        void onScreenOff();
    }
}
