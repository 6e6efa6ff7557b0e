/*
 * Runs the registration screen: the user asks for a verification code for a phone number, then
 * submits the phone number, password and code to MelrovanAPI.register. Asking for a code disables
 * its button and starts a countdown driven by StaticHandler messages. Each tick relabels the
 * button and schedules the next tick one second later, until the count runs out and the button is
 * restored. Network and field checks run before each request. A successful registration returns
 * the phone number to the caller through setResult and closes the screen.
 */
package com.melrovan.edu.noobieUI.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrovan.edu.R;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.http.bean.ResponseEntity;
import com.melrovan.edu.http.callback.QueryCallback;
import com.melrovan.edu.noobieUI.base.BaseActivity;
import com.melrovan.edu.utils.GlideUtil;
import com.melrovan.edu.utils.MathesUtil;
import com.melrovan.edu.utils.NetworkUtil;
import com.melrovan.edu.utils.StringUtil;
import com.melrovan.edu.utils.SystemUtil;
import com.melrovan.edu.utils.ToastUtil;
import com.melrovan.edu.view.ProgressDialog;

import java.lang.ref.WeakReference;

public class RegisterActivity extends BaseActivity {

    public static final int REQ_CODE_REGISTER = 0x0065;

    @BindView(R.id.phone_number)
    EditText phoneNumEdt;

    @BindView(R.id.pwd_edt)
    EditText pwdEdt;

    @BindView(R.id.validcode_edt)
    EditText validcodeEdt;

    @BindView(R.id.get_validcode_btn)
    Button getValicodeBtn;

    @BindView(R.id.comfirm_btn)
    Button comfirmBtn;

    @BindView(R.id.icon)
    ImageView icon;

    /**
     * What-code of the countdown tick message; the handler dispatches on it, and both the
     * countdown and the error path cancel pending ticks by it.
     */
    private static final int VALIDECODE_COUNTDOWN = 0x00c9;

    /**
     * Kept as fields by register() so the asynchronous success callback can put the submitted
     * phone number into the result intent.
     */
    private String phoneNumStr;
    private String pwdStr;

    private ProgressDialog progressDialog;

    private StaticHandler staticHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pans the window instead of resizing it when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_register);
        // Must follow setContentView, because the bound fields are looked up in the inflated
        // layout and stay null until then.
        ButterKnife.bind(this);
        // Created before the click listeners are set, so a click can never reach the countdown
        // while the handler is still null.
        staticHandler = new StaticHandler(this);
        initView();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops every pending tick, so a delayed message cannot call validcodeCountdown after the
        // activity is destroyed.
        staticHandler.removeCallbacksAndMessages(null);
    }

    private void initView() {
        GlideUtil.Loader(this, R.drawable.icon_noobie_new_blue_right_angle, icon, 1);
    }

    private void initEvent() {
        comfirmBtn.setOnClickListener(this);
        getValicodeBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_validcode_btn:
                // The phone number is checked for emptiness and then for format before the network
                // check, so no request is sent for bad input.
                String phoneNum = SystemUtil.getEditTextContent(phoneNumEdt);
                if (TextUtils.isEmpty(phoneNum)) {
                    ToastUtil.showToastShort(activity, "请填写手机号！");
                    return;
                }
                if (!MathesUtil.phoneNumMatch(phoneNum)) {
                    ToastUtil.showToastShort(activity, "请准确填写手机号！");
                    return;
                }
                if (!NetworkUtil.isNetAvailable(context)) {
                    ToastUtil.netDisavaliable(context);
                } else {
                    getValidcode(phoneNum);
                }
                break;
            case R.id.comfirm_btn:
                // The confirm path only checks the network here; register() validates its own
                // fields.
                if (!NetworkUtil.isNetAvailable(context)) {
                    ToastUtil.netDisavaliable(context);
                } else {
                    register();
                }
                break;
        }
    }

    /**
     * Remaining seconds of the countdown; getValidcode sets it to 60 and each tick decrements it.
     */
    private int countdownTime;

    /**
     * Worked example: starting at 60, the first call shows 60, schedules a tick and leaves 59. At
     * 1 it shows 1 and leaves 0. The next tick takes the else branch and re-enables the button, so
     * there are 60 labelled ticks before the reset.
     */
    private void validcodeCountdown() {
        if (countdownTime >= 1) {
            getValicodeBtn.setText(countdownTime + "秒后可重发");
            staticHandler.sendEmptyMessageDelayed(VALIDECODE_COUNTDOWN, 1000);
            countdownTime--;
        } else {
            getValicodeBtn.setEnabled(true);
            getValicodeBtn.setText("获取验证码");
            staticHandler.removeMessages(VALIDECODE_COUNTDOWN);
        }
    }

    private void getValidcode(String phoneNumStr) {
        // Disabled before the request, so repeated taps cannot send more codes while the countdown
        // is running.
        getValicodeBtn.setEnabled(false);
        countdownTime = 60;
        // The first call shows the label immediately and schedules the first tick.
        validcodeCountdown();
        MelrovanAPI.sendValidCodeMsg("0", phoneNumStr, new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity entity) throws Exception {
                ToastUtil.showToastShort(activity, getString(R.string.validecode_send_success));
            }

            @Override
            public void onFailure(ResponseEntity entity) {
                // A server-reported failure takes the same reset path as an error; the entity
                // message is passed, but onError shows a fixed resource string.
                onError(entity.getMsg());
            }

            @Override
            public void onError(String error) {
                // Cancels the countdown and restores the button, so the user can ask for a code
                // again at once.
                getValicodeBtn.setEnabled(true);
                getValicodeBtn.setText("获取验证码");
                staticHandler.removeMessages(VALIDECODE_COUNTDOWN);
                ToastUtil.showToastShort(activity, getString(R.string.validecode_send_fail));
            }
        });
    }


    private void register() {
        phoneNumStr = SystemUtil.getEditTextContent(phoneNumEdt);
        pwdStr = SystemUtil.getEditTextContent(pwdEdt);
        String validecodeStr = SystemUtil.getEditTextContent(validcodeEdt);
        if (StringUtil.isTextEmpty(phoneNumStr, pwdStr, validecodeStr)) {
            ToastUtil.showToastShort(activity, "请完成以上信息填写！");
            return;
        }
        // Only the phone number is format-checked; the password and code only need to be present.
        if (!MathesUtil.phoneNumMatch(phoneNumStr)) {
            ToastUtil.showToastShort(activity, "请准确填写手机号！");
            return;
        }
        // Shown before the request; every callback branch dismisses it.
        progressDialog = ProgressDialog.showHudProgress(activity);
        MelrovanAPI.register(phoneNumStr, pwdStr, validecodeStr, new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity entity) throws Exception {
                progressDialog.dismiss();
                ToastUtil.showToastShort(activity, "注册成功，请登录！");
                Intent intent = new Intent();
                intent.putExtra("KEY_LOGIN_ACCOUNT", phoneNumStr);
                // The caller (LoginActivity, request REQ_CODE_REGISTER) receives the phone number
                // under "KEY_LOGIN_ACCOUNT".
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFailure(ResponseEntity entity) {
                progressDialog.dismiss();
                // Server-reported failures show the server's message, while onError below shows
                // fixed text.
                ToastUtil.showToastShort(activity, entity.getMsg());
            }

            @Override
            public void onError(String error) {
                progressDialog.dismiss();
                ToastUtil.showToastShort(activity, "注册失败，请重试！");
            }
        });
    }


    /**
     * Static, and holds the activity only through a WeakReference, so queued delayed messages do
     * not keep the activity strongly reachable.
     */
    private static class StaticHandler extends Handler {
        WeakReference<RegisterActivity> weakReference;
        public StaticHandler(RegisterActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RegisterActivity activity = weakReference.get();
            switch (msg.what) {
                case VALIDECODE_COUNTDOWN:
                    activity.validcodeCountdown();
                    break;
            }
        }
    }
}
