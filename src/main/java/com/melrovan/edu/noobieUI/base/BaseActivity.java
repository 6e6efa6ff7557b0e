/*
 * A base activity that refreshes the login state each time it starts. It starts the back-stage
 * helper when a cached user id exists. It runs a cached auto-login when none has been recorded or
 * more than two hours have passed. It asks the IM client to log in again when it is not logged in
 * and the network is up. It also records at each stop whether the app is still in the foreground,
 * and hides the soft keyboard when a press lands outside the focused EditText.
 */
package com.melrovan.edu.noobieUI.base;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.melrovan.edu.app.SysApplication;
import com.melrovan.edu.backstage.BackStage;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.im.imservice.event.LoginEvent;
import com.melrovan.edu.im.imservice.manager.IMLoginManager;
import com.melrovan.edu.im.utils.NetworkUtil;
import com.melrovan.edu.noobieUI.base.root.BaseConfigActivity;
import com.melrovan.edu.utils.LogUtil;
import com.melrovan.edu.utils.SystemUtil;
import com.quasavan.mmkv.MmkvCacheUtil;

public abstract class BaseActivity extends BaseConfigActivity {

    /** 上次 onStop 时应用是否处于前台 **/
    protected boolean lastStatusIsAppForeground = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every activity creation, not once per app.
        SysApplication.registerGetuiService();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Checked after the stop completes; subclasses read it later to tell whether the app went
        // to the background.
        lastStatusIsAppForeground = SystemUtil.isAppOnForeground(context);
        LogUtil.i(TAG, "#onStop -> lastStatusIsAppForeground = " + lastStatusIsAppForeground);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reads the cached login user id; the helper is only started for a logged-in user.
        String userId = MmkvCacheUtil.getStringValue("DICKEY_LOGIN", "LOGIN_USERID");
        if (!TextUtils.isEmpty(userId)) {
            BackStage.getBackStage(context);
        }

        long timePeriod = System.currentTimeMillis() - MelrovanAPI.lastAutoLoginTime;
        // MelrovanAPI.lastAutoLoginTime is static and 0 counts as never run; 7200 * 1000 ms is two
        // hours, so a start 2 h 1 min after the last auto-login triggers another one.
        if (MelrovanAPI.lastAutoLoginTime == 0 || timePeriod > 7200 * 1000) {
            LogUtil.d(TAG, "autoLogin timePeriod = " + timePeriod);
            MelrovanAPI.autoLoginWidthCache();
        }

        // 重新连接IM服务器
        reloginIm();
    }

    private void queryMarqueeLesson() {
        boolean lastStatusIsAppForeground = this.lastStatusIsAppForeground;
    }

    /**
     * 重新连接IM服务器
     */
    private void reloginIm() {
        // Any exception from the IM manager is caught and printed, so onStart still completes.
        try {
            LoginEvent status = IMLoginManager.instance().getLoginStatus();
            LogUtil.e(TAG, "#onStart -> im login status  = " + status);
            // Only these three statuses count as logged in; any other status leads to a reconnect
            // attempt.
            if (status != LoginEvent.LOGIN_OK && status != LoginEvent.LOCAL_LOGIN_SUCCESS && status != LoginEvent.LOCAL_LOGIN_MSG_SERVICE) {
                //直接操作im重登录;
                if (NetworkUtil.isNetWorkAvalible(context)) {
                    //网络正常
                    LogUtil.e(TAG, "#onStart -> 直接操作im重连");
                    IMLoginManager.instance().relogin();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 点击空白区域自动隐藏软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a press-down is checked; in every case the event still goes on to super, so views
        // receive the touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the press lies outside its window
     * rectangle.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && v instanceof EditText) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // Bounds are strict, so a press exactly on an edge counts as outside; for an EditText
            // at (40,100) sized 200x50, a press at (100,120) keeps the keyboard and one at
            // (100,300) hides it.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

    private void hideKeyboard(IBinder token) {
        // A null token means the view has no window, so there is nothing to hide.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
