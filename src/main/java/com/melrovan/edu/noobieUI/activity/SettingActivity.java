/*
 * Shows the settings screen: back, login or logout, forgot password, about us, and an IM option
 * list. Clicks on the four views all go to the one onClick method, which routes them by view id,
 * while the list's first two rows open the new-message and do-not-disturb screens. refreshStatus
 * runs on every onResume and after logout, so the login row follows CacheUtil's login state and
 * the stored account. Logout clears local lessons, the server session, the push alias, caches, the
 * IM login and cookies, then closes all activities through SysApplication.
 */
package com.melrovan.edu.noobieUI.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrovan.edu.Bean.Account;
import com.melrovan.edu.R;
import com.melrovan.edu.app.SysApplication;
import com.melrovan.edu.greendao.dao.DBInterfaceDao;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.im.imservice.manager.IMLoginManager;
import com.melrovan.edu.noobieUI.base.BaseActivity;
import com.melrovan.edu.utils.CacheUtil;
import com.melrovan.edu.utils.GeTuiUtil;
import com.melrovan.edu.utils.LogUtil;
import com.melrovan.edu.utils.cookies.CookiesManager;
import com.melrovan.edu.view.ProgressDialog;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.backpress)
    View backpress;

    @BindView(R.id.login_text)
    TextView login;

    @BindView(R.id.setting_im_option)
    ListView imOptionListview;

    @BindView(R.id.title_text)
    TextView titleText;

    @BindView(R.id.forgot_password)
    TextView forgotPassword;

    @BindView(R.id.about_us)
    TextView aboutUs;

    private ProgressDialog progressDialog;

    /**
     * Dismisses and forgets progressDialog on any message. The clear-cache confirm posts one after
     * 1500 ms, so the spinner stays up for about 1.5 s.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        initView();
        initEvent();
    }

    private void initView() {
        titleText.setText("设置");
    }

    private void initEvent() {
        // The activity itself is the listener, so these four clicks reach onClick below.
        backpress.setOnClickListener(this);
        login.setOnClickListener(this);
        forgotPassword.setOnClickListener(this);
        aboutUs.setOnClickListener(this);

        imOptionListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.e(TAG, "position = " + position);
                // Positions after 1 are ignored.
                switch (position) {
                    case 0: {
                        // 页面跳转到设置，新消息提醒
                        startActivity(new Intent(SettingActivity.this, SettingNewMsgActivity.class));
                        break;
                    }
                    case 1: {
                        // 页面跳转到勿扰提醒
                        startActivity(new Intent(SettingActivity.this, SettingDoNotDisturbActivity.class));
                        break;
                    }
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running on each resume updates the label after a return from LoginActivity.
        refreshStatus();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backpress:
                finish();
                break;
            case R.id.forgot_password:
                startActivity(new Intent(this, ForgotPasswordActivity.class));
                break;
            case R.id.about_us:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id.login_text:
                loginOrLogout();
            default:
                break;
        }
    }

    private void loginOrLogout() {
        // A logged-in user is logged out at once, with no confirmation step.
        if (CacheUtil.isLogined()) {
            logout();
        } else {
            startActivity(new Intent(activity, LoginActivity.class));
        }
    }

    private void logout() {
        // The clear-up runs before refreshStatus, so the label is recomputed from the cleared
        // state before all activities close. setKickout(false) is set before the IM logOut call.
        DBInterfaceDao.deleteAllLesson();
        MelrovanAPI.logout();
        GeTuiUtil.unbindAlias();
        CacheUtil.clearAllCache();
        IMLoginManager.instance().setKickout(false);
        IMLoginManager.instance().logOut();
        CookiesManager.cookieStore.removeAll();
        refreshStatus();
        // 退出所有的activity
        SysApplication.getInstance().exitSystem();
    }

    private void showClearCacheDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("确认清除缓存?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                progressDialog = ProgressDialog.showHudProgress(activity);
                // The dialog is dismissed first and the spinner is shown in its place until the
                // handler fires.
                handler.sendEmptyMessageDelayed(0, 1500);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Shows "退出登陆" when logged in, adding the account in full-width brackets when it is non-empty;
     * for example, account "abc" gives "退出登陆（abc）". Logged out, it shows "登录".
     */
    private void refreshStatus() {
        if (CacheUtil.isLogined()) {
            login.setText("退出登陆");
            Account account = CacheUtil.getAccount();
            if (account != null) {
                String mobile = account.getAccount();
                if (!TextUtils.isEmpty(mobile)) {
                    login.setText("退出登陆（" + mobile + "）");
                }
            }
        } else {
            login.setText("登录");
        }
    }

}
