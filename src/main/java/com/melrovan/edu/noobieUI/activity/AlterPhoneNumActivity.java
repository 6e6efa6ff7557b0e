/*
 * Lets a signed-in user replace the mobile number on the cached account after confirming it with
 * an SMS code. Tapping the get-code button captures the new number, starts a 60-second countdown
 * on that button and asks the server to send a code. Tapping save sends the captured number with
 * the typed code; on success the new number is written into the cached Account and the screen
 * closes. The captured number is shared state between the two taps, so save does nothing until a
 * code has been requested for a non-empty number. Failures only show a toast, and a failed code
 * request also unlocks the button.
 */
package com.melrovan.edu.noobieUI.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrovan.edu.Bean.Account;
import com.melrovan.edu.R;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.http.bean.ResponseEntity;
import com.melrovan.edu.http.callback.QueryCallback;
import com.melrovan.edu.noobieUI.base.BaseActivity;
import com.melrovan.edu.utils.CacheUtil;
import com.melrovan.edu.utils.StringUtil;
import com.melrovan.edu.utils.ToastUtil;

/***
 * 更改手机号
 */
public class AlterPhoneNumActivity extends BaseActivity {

    //收到验证码按钮倒计时
    private TimeCounter timeCounter;

    @BindView(R.id.backpress)
    View backpress;
    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.old_phone_num_layout)
    View oldPhoneNumLayout;
    @BindView(R.id.old_phone_number)
    TextView oldPhoneNumText;
    @BindView(R.id.new_phone_num)
    EditText newPhoneNumEdt;
    @BindView(R.id.validcode_edt)
    EditText validcodeEdt;
    @BindView(R.id.get_validcode_btn)
    Button getValicodeBtn;
    @BindView(R.id.save_btn)
    View saveBtn;

    /**
     * Read from CacheUtil in onCreate; its mobile is replaced and the account saved again only
     * after the server accepts the change.
     */
    private Account account;
    private String oldPhoneNumStr;
    /**
     * Set only by the get-code tap; save sends this value rather than re-reading the field, so the
     * number sent is the one the code was requested for.
     */
    private String newPhoneNumStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alter_phone_num);
        ButterKnife.bind(this);
        account = CacheUtil.getAccount();
        // With no cached account there is no number to change, so the screen closes; the return
        // keeps initView and initEvent from running with a null account.
        if (account == null) {
            this.finish();
            return;
        }
        oldPhoneNumStr = account.mobile;
        initView();
        initEvent();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so the timer no longer writes to the button once the activity is
        // destroyed.
        if (timeCounter != null)
            timeCounter.cancel();
    }

    private void initEvent() {
        backpress.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        getValicodeBtn.setOnClickListener(this);
    }

    private void initView() {
        title.setText("更改手机号");
        // The old-number row is shown only when the account already has a mobile; otherwise it is
        // removed from the layout.
        if (!TextUtils.isEmpty(oldPhoneNumStr)) {
            oldPhoneNumText.setText(oldPhoneNumStr);
            oldPhoneNumLayout.setVisibility(View.VISIBLE);
        } else {
            oldPhoneNumLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backpress:
                this.finish();
                break;
            case R.id.save_btn:
                String validcode = validcodeEdt.getText().toString().trim();
                // The change is sent only when StringUtil.isTextEmpty reports false for the
                // captured number and the typed code; otherwise the tap has no effect.
                if (!StringUtil.isTextEmpty(newPhoneNumStr, validcode))
                    alterPhoneNum(validcode);
                break;
            case R.id.get_validcode_btn:
                newPhoneNumStr = newPhoneNumEdt.getText().toString().trim();
                if (!TextUtils.isEmpty(newPhoneNumStr))
                    getValidcode(newPhoneNumStr);
                break;
            default:
                break;
        }
    }

    private void alterPhoneNum(String validCode) {
        MelrovanAPI.alterPhoneNum(newPhoneNumStr, validCode, new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity entity) throws Exception {
                // Updating the cached account before finishing means later CacheUtil.getAccount
                // calls return the new number.
                account.setMobile(newPhoneNumStr);
                CacheUtil.saveAccount(account);
                finish();
            }

            @Override
            public void onFailure(ResponseEntity entity) {
                ToastUtil.showToastShort(context, "修改手机号失败，请重试！");
            }

            @Override
            public void onError(String message) {
                ToastUtil.showToastShort(context, "修改手机号失败，请重试！");
            }
        });
    }

    /***
     * 获取验证码
     *
     * @param phoneNum
     */
    private void getValidcode(String phoneNum) {
        // A fresh 60000 ms timer ticking every 1000 ms starts before the request goes out, and its
        // ticks keep the button disabled so no second code can be requested meanwhile.
        timeCounter = new TimeCounter(60000, 1000);
        timeCounter.start();
        MelrovanAPI.sendValidCodeMsg("8", phoneNum, new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity entity) throws Exception {
                ToastUtil.showToastShort(activity, getString(R.string.validecode_send_success));
                validcodeEdt.requestFocus();
            }

            @Override
            public void onFailure(ResponseEntity entity) {
                // Routing failure into onError means both paths cancel the countdown and restore
                // the button the same way.
                onError(entity.getMsg());
            }

            @Override
            public void onError(String message) {
                timeCounter.cancel();
                getValicodeBtn.setEnabled(true);
                getValicodeBtn.setText("获取验证码");
                ToastUtil.showToastShort(activity, getString(R.string.validecode_send_fail));
            }
        });
    }

    //    倒计时
    private class TimeCounter extends CountDownTimer {

        public TimeCounter(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            getValicodeBtn.setEnabled(false);
            // Integer division truncates the remaining time: l = 45300 gives 45300 / 1000 = 45,
            // shown as "45秒".
            getValicodeBtn.setText(l / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            // When the countdown ends the button is usable again, so another code can be
            // requested.
            getValicodeBtn.setEnabled(true);
            getValicodeBtn.setText("获取验证码");
        }
    }

}
