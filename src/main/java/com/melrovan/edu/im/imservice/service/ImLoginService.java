/*
 * Runs the IM login as a started service. Each start command makes one login attempt through the
 * application-wide IM service, and EventBus login and socket events decide what happens next. A
 * success event sets the static flag and stops the service. A failure event, while that flag is
 * false, schedules another attempt three minutes later through the handler, and the handler stops
 * the service once the retry count passes two. The bus is registered in onCreate and unregistered
 * in onDestroy, which also drops any pending retries.
 */
package com.melrovan.edu.im.imservice.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;

import com.melrovan.edu.app.SysApplication;
import com.melrovan.edu.im.DB.sp.LoginSp;
import com.melrovan.edu.im.imservice.event.LoginEvent;
import com.melrovan.edu.im.imservice.event.SocketEvent;
import com.melrovan.edu.utils.LogUtil;
import com.melrovan.edu.utils.NetworkUtil;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

/**
 *
 * 登录 IM，失败时延时重试
 */


public class ImLoginService extends Service {
    private String TAG = ImLoginService.class.getSimpleName();

    /**
     * Static, so it outlives this service instance; once it is set, later failure events no longer
     * schedule retries.
     */
    public static boolean imLoginSuccess;
    /**
     * Counts the delayed attempts already made; only the handler reads and increments it.
     */
    private int retryCount;
    private final static int MSG_RETRY_LOGIN_DELAY = 101;
    private StaticHandler staticHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.e(TAG, "onCreate");
        staticHandler = new StaticHandler(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleActionLogin();
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes pending retry messages so that no delayed login runs after the service is gone.
        staticHandler.removeCallbacksAndMessages(null);

        LogUtil.e(TAG, "onDestroy");
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    private void retryLoginDelay() {
        // 1000 * 60 * 3 = 180000 ms, so each retry fires three minutes after the failure that
        // scheduled it.
        staticHandler.sendEmptyMessageDelayed(MSG_RETRY_LOGIN_DELAY, 1000 * 60 * 3);
    }

    private void handleActionLogin() {
        LogUtil.e(TAG, "handleActionLogin");

        // Without the application-wide IM service there is nothing to log in through, so the
        // attempt is skipped and no retry is scheduled here.
        if (SysApplication.imService == null) {
            return;
        }
        if (NetworkUtil.isNetAvailable(this)) {
            SysApplication.imService.getLoginManager().login("123456", "123456");
        } else {
            // Without a network, the login uses the identity read from the stored login
            // preferences instead.
            LoginSp ls = SysApplication.imService.getLoginSp();
            SysApplication.imService.getLoginManager().login(ls.getLoginIdentity());
        }
    }

    public static void startActionLogin(Context context) {
        Intent intent = new Intent(context, ImLoginService.class);
        context.startService(intent);
    }

    /**
     * Static nested class that holds the service only weakly, so queued delayed messages do not
     * keep the service object reachable.
     */
    static class StaticHandler extends Handler {
        WeakReference<ImLoginService> weakReference;

        public StaticHandler(ImLoginService imLoginService) {
            weakReference = new WeakReference<>(imLoginService);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ImLoginService imLoginService = weakReference.get();
            if (msg.what == MSG_RETRY_LOGIN_DELAY) {
                // With retryCount starting at 0, the messages at counts 0, 1 and 2 each run a
                // login and increment it. The fourth message sees 3, clears the queue and stops
                // the service, so at most three delayed attempts follow the first one.
                if (imLoginService.retryCount > 2) {
                    removeCallbacksAndMessages(null);
                    imLoginService.stopSelf();
                } else {
                    imLoginService.handleActionLogin();
                    imLoginService.retryCount++;
                }
            }
        }
    }

    /**---------------------------------------EventBus 事件处理区域---------------------------------------*/

    /*
      *处理登陆事件
     *重试机制
     */
    public void onEventMainThread(LoginEvent loginEvent) {
        switch (loginEvent) {
            case LOGIN_OK:
            case LOCAL_LOGIN_SUCCESS:
                onImLoginSuccess();
                break;
            case LOGIN_AUTH_FAILED:
            case LOGIN_ID_ILLEGAL:
            case LOGIN_INNER_FAILED://登录失败相关事件
                // Failures that arrive after a success are ignored, so a late error cannot restart
                // the retry cycle.
                if (!imLoginSuccess) {
                    onLoginFailure(loginEvent);
                }
                break;
        }
    }

    /**
     *链接消息服务器或获取消息服务器地址失败
     * 重试机制
     */
    public void onEventMainThread(SocketEvent socketEvent) {
        switch (socketEvent) {
            case REQ_MSG_SERVER_ADDRS_FAILED:
            case CONNECT_MSG_SERVER_FAILED:
                if (!imLoginSuccess)  {
                    onSocketFailure(socketEvent);
                }
                break;
        }
    }

    private void onImLoginSuccess() {
        LogUtil.e(TAG, "login#onImLoginSuccess");
        imLoginSuccess = true;
        // Success ends the service, and onDestroy then cancels any retry still queued.
        stopSelf();
    }

    private void onLoginFailure(LoginEvent loginEvent) {
        retryLoginDelay();
    }

    private void onSocketFailure(SocketEvent socketEvent) {
        LogUtil.e("login#onLoginError -> errorCode:%s,", socketEvent.name());
        retryLoginDelay();
    }
}
