/*
 * Lets a user reset the password by entering an account, a phone number or e-mail address, a new
 * password and a verification code. onResume loads the cached account and either fills in its
 * phone number or, when the cached mobile is empty, asks the user to bind a phone or leave. The
 * code button and the confirm button both branch on whether the contact field contains '@'. With
 * '@', the e-mail code request and the e-mail reset call are used; without it, the text must first
 * pass the phone pattern check. After a successful reset the cached account gets the new password,
 * and a logged-in session is torn down and sent to the login screen; otherwise the screen just
 * closes.
 */
package com.melrovan.edu.noobieUI.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrovan.edu.Bean.Account;
import com.melrovan.edu.R;
import com.melrovan.edu.greendao.dao.DBInterfaceDao;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.http.bean.ResponseEntity;
import com.melrovan.edu.http.callback.QueryCallback;
import com.melrovan.edu.im.imservice.manager.IMLoginManager;
import com.melrovan.edu.noobieUI.base.BaseActivity;
import com.melrovan.edu.utils.CacheUtil;
import com.melrovan.edu.utils.GeTuiUtil;
import com.melrovan.edu.utils.MathesUtil;
import com.melrovan.edu.utils.StringUtil;
import com.melrovan.edu.utils.SystemUtil;
import com.melrovan.edu.utils.ToastUtil;
import com.melrovan.edu.utils.cookies.CookiesManager;
import com.melrovan.edu.view.DialogMaker;
import com.melrovan.edu.view.ProgressDialog;

public class ForgotPasswordActivity extends BaseActivity{

    @BindView(R.id.backpress)
    View backpress;
    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.account_number)
    EditText accountNumEdt;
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

    /**
     * Copies of the four fields, taken only when confirm is pressed. The asynchronous reset
     * callbacks read pwdStr from here rather than from the field.
     */
    private String accountNumStr;
    private String phoneNumStr;
    private String pwdStr;
    private String validCodeStr;

    /**
     * Cached account, read again on every resume. When it is null, the phone field is not filled
     * in and the cache is not updated after a reset.
     */
    private Account oldAccount;

    /**
     * Shared by both reset requests; each of their callbacks dismisses the instance stored here.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        ButterKnife.bind(this);
        // Listeners are attached only after ButterKnife.bind, because the view fields are null
        // until binding assigns them.
        intiEvent();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just once, so coming back from the phone-binding screen
        // rereads the cached account and can fill in the newly bound number.
        showPhoneNum();
    }

    private void initView(){
        title.setText("重置密码");
    }

    public void showPhoneNum(){
        oldAccount = CacheUtil.getAccount();
        if(oldAccount != null){
            if(TextUtils.isEmpty(oldAccount.mobile)){
                // The positive button opens the phone-binding screen on top of this one, so
                // onResume runs again on return; the negative button closes this screen.
                DialogMaker.showAlertDialog(activity, "提示",
                        getString(R.string.bind_phone_num_hint), false,
                        new DialogMaker.DialogStatusListener() {
                            @Override
                            public void onPositiveClick() {
                                super.onPositiveClick();
                                toBindPhoneNum();
                            }

                            @Override
                            public void onNegativeClick() {
                                super.onNegativeClick();
                                finish();
                            }
                        });
            }else {
                phoneNumEdt.setText(oldAccount.getMobile());
            }
        }
    }

    private void toBindPhoneNum(){
        startActivity(new Intent(this, AlterPhoneNumActivity.class));
    }


    private void intiEvent(){
        // This activity is the click listener for all three views, and onClick dispatches on the
        // view id.
        backpress.setOnClickListener(this);
        comfirmBtn.setOnClickListener(this);
        getValicodeBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.backpress:
                finish();
                break;

            case R.id.comfirm_btn:
                accountNumStr = SystemUtil.getEditTextContent(accountNumEdt);
                phoneNumStr = SystemUtil.getEditTextContent(phoneNumEdt);
                pwdStr = SystemUtil.getEditTextContent(pwdEdt);
                validCodeStr = SystemUtil.getEditTextContent(validcodeEdt);
                // An empty field anywhere gives one generic prompt and sends no request.
                if(StringUtil.isTextEmpty(accountNumStr, phoneNumStr, pwdStr, validCodeStr)){
                    ToastUtil.showToastShort(activity, "请完成以上信息填写！");
                    return;
                }
                // The phone format is checked only after all fields are non-empty, so an empty
                // phone gets the generic message, not this one. An e-mail address takes the e-mail code path.
                if(phoneNumStr.contains("@")){
                    savePasswordWithEmailCode();
                }else if(!MathesUtil.phoneNumMatch(phoneNumStr)){
                    ToastUtil.showToastShort(activity, "请准确填写手机号！");
                }else {
                    forgotPassword();
                }
                break;

            case R.id.get_validcode_btn:
                // Unlike confirm, this checks the account first and then the contact, so each
                // empty field gets its own prompt. Password and code are not needed to request a
                // code.
                if(TextUtils.isEmpty(SystemUtil.getEditTextContent(accountNumEdt))){
                    ToastUtil.showToastShort(activity, "请填写账号！");
                    return;
                }
                String phoneNum  = SystemUtil.getEditTextContent(phoneNumEdt);
                if(TextUtils.isEmpty(phoneNum)){
                    ToastUtil.showToastShort(activity, "请填写手机号！");
                    return;
                }
                // A contact containing '@' goes straight to the e-mail request together with the
                // account, skipping the phone pattern check. On the phone path only the number is
                // sent.
                if(phoneNum.contains("@")){
                    getEmailValidcode(SystemUtil.getEditTextContent(accountNumEdt), phoneNum);
                    return;
                }
                if(!MathesUtil.phoneNumMatch(phoneNum)){
                    ToastUtil.showToastShort(activity, "请准确填写手机号！");
                    return;
                }
                getValidcode(phoneNum);
                break;
        }
    }

    private void forgotPassword(){
        progressDialog = ProgressDialog.showHudProgress(activity);
        // The phone path sends the number, new password and code. The account field is checked for
        // emptiness but is not sent.
        MelrovanAPI.forgotPassword(phoneNumStr, pwdStr, validCodeStr, new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity responseEntity) throws Exception {
                progressDialog.dismiss();
                ToastUtil.showToastShort(activity, "密码修改成功！");
                // Builds a new Account from the cached id, account name and mobile plus the new
                // password, so no other fields of the cached account are copied into what is
                // saved.
                if(oldAccount != null){
                    Account account = new Account();
                    account.setPwd(pwdStr);
                    account.setId(oldAccount.getId());
                    account.setAccount(oldAccount.getAccount());
                    account.setMobile(oldAccount.getMobile());
                    CacheUtil.saveAccount(account);
                }

                // A logged-in user is made to sign in again with the new password; if no one is
                // logged in, this screen simply closes.
                if(CacheUtil.isLogined()){
                    reLogin();
                }else {
                    finish();
                }
            }

            @Override
            public void onFailure(ResponseEntity responseEntity) {
                progressDialog.dismiss();
                // onFailure shows the server's message and onError shows a fixed retry prompt.
                // Both dismiss the dialog first, so it closes on every outcome.
                ToastUtil.showToastShort(activity, responseEntity.getMsg());
            }

            @Override
            public void onError(String msg) {
                progressDialog.dismiss();
                ToastUtil.showToastShort(activity, "密码修改失败，请重试！");
            }
        });
    }

    /**
     * Same flow as forgotPassword, but the request carries the account, the code, the e-mail
     * address taken from the phone field and the new password, in that order. Success handling is
     * identical.
     */
    private void savePasswordWithEmailCode(){
        progressDialog = ProgressDialog.showHudProgress(activity);
        MelrovanAPI.savePasswordWithEmailValidCode(accountNumStr, validCodeStr, phoneNumStr, pwdStr, new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity responseEntity) throws Exception {
                progressDialog.dismiss();
                ToastUtil.showToastShort(activity, "密码修改成功！");
                if(oldAccount != null){
                    Account account = new Account();
                    account.setPwd(pwdStr);
                    account.setId(oldAccount.getId());
                    account.setAccount(oldAccount.getAccount());
                    account.setMobile(oldAccount.getMobile());
                    CacheUtil.saveAccount(account);
                }

                if(CacheUtil.isLogined()){
                    reLogin();
                }else {
                    finish();
                }
            }

            @Override
            public void onFailure(ResponseEntity responseEntity) {
                progressDialog.dismiss();
                ToastUtil.showToastShort(activity, responseEntity.getMsg());
            }

            @Override
            public void onError(String msg) {
                progressDialog.dismiss();
                ToastUtil.showToastShort(activity, "密码修改失败，请重试！");
            }
        });
    }

    private void getValidcode(String phoneNum){
        // The button stays unclickable until the request answers, so repeated taps cannot start
        // overlapping sends. Every callback path makes it clickable again.
        getValicodeBtn.setClickable(false);
        MelrovanAPI.sendValidCodeMsg("2", phoneNum, new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity responseEntity) throws Exception {
                getValicodeBtn.setClickable(true);
                ToastUtil.showToastShort(activity, getString(R.string.validecode_send_success));
            }

            @Override
            public void onFailure(ResponseEntity responseEntity) {
                // A server rejection is routed to onError, so it shows the same fixed failure text
                // as a network error.
                onError(responseEntity.getMsg());
            }

            @Override
            public void onError(String msg) {
                getValicodeBtn.setClickable(true);
                ToastUtil.showToastShort(activity, getString(R.string.validecode_send_fail));
            }
        });
    }

    private void getEmailValidcode(String account, String email){
        getValicodeBtn.setClickable(false);
        MelrovanAPI.sendEmailValidCodeMsg(account, email, new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity responseEntity) throws Exception {
                getValicodeBtn.setClickable(true);
                ToastUtil.showToastShort(activity, getString(R.string.email_validecode_send_success));
            }

            @Override
            public void onFailure(ResponseEntity responseEntity) {
                // Here onError shows the message it receives, so a server rejection displays the
                // server's own text.
                onError(responseEntity.getMsg());
            }

            @Override
            public void onError(String msg) {
                getValicodeBtn.setClickable(true);
                ToastUtil.showToastShort(activity, msg);
            }
        });
    }


    /**
     * Ends the whole session in order: local lesson data, server logout, push alias, cached data,
     * the IM connection with its kick-out flag cleared first, and cookies. It then opens the login
     * screen with a specific action and exits all screens other than the one named LoginActivity.
     */
    private void reLogin(){
        //清除学习类别
        DBInterfaceDao.deleteAllLesson();
        MelrovanAPI.logout();
        //解绑个推
        GeTuiUtil.unbindAlias();
        CacheUtil.clearAllCache();
        IMLoginManager.instance().setKickout(false);
        IMLoginManager.instance().logOut();
        CookiesManager.cookieStore.removeAll();

        Toast.makeText(context, "请重新登录!", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.setAction("com.melrovan.edu.ACTION_FIRST_LOGIN_REGISTER");
        startActivity(intent);
        sysApplication.exitSystemExclude(LoginActivity.class.getSimpleName());
    }
}
