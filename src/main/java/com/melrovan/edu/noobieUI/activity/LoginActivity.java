/*
 * Signs a user in with a phone number and password. Buttons route through onClick; confirm checks
 * the network and runs login, which checks the two fields, shows a progress dialog and calls the
 * login API. On success the returned account is cached, its fields are written to key-value
 * storage and the chat login is started. handleLoginOrRegisterSuccess then closes the dialog and
 * the screen. The intent's action, kept in fromAction, decides both whether the skip button shows
 * and whether MainActivity opens after signing in.
 */
package com.melrovan.edu.noobieUI.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrovan.edu.Bean.Account;
import com.melrovan.edu.Bean.Event.CourseSubscribeEvent;
import com.melrovan.edu.R;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.http.bean.ResponseEntity;
import com.melrovan.edu.http.callback.QueryCallback;
import com.melrovan.edu.im.imservice.service.ImLoginService;
import com.melrovan.edu.noobieUI.base.BaseActivity;
import com.melrovan.edu.utils.CacheUtil;
import com.melrovan.edu.utils.GeTuiUtil;
import com.melrovan.edu.utils.GlideUtil;
import com.melrovan.edu.utils.GsonUtil;
import com.melrovan.edu.utils.NetworkUtil;
import com.melrovan.edu.utils.StringUtil;
import com.melrovan.edu.utils.SystemUtil;
import com.melrovan.edu.utils.ToastUtil;
import com.melrovan.edu.view.ProgressDialog;
import com.quasavan.mmkv.MmkvCacheUtil;

import de.greenrobot.event.EventBus;

/**
 * 登录界面: phone，password
 */
public class LoginActivity extends BaseActivity {
    @BindView(R.id.phone_number)
    EditText accountEdt;
    @BindView(R.id.pwd_edt)
    EditText pwdEdt;
    @BindView(R.id.comfirm_btn)
    Button comfirmBtn;
    @BindView(R.id.skip_btn)
    View skipBtn;
    @BindView(R.id.forgot_password)
    View forgotPassword;
    @BindView(R.id.icon)
    ImageView icon;


    private static final int VALIDECODE_COUNTDOWN = 0xC9;

    private String phoneNumStr;
    private String pwdStr;
    private int countdownTime;

    private ProgressDialog progressDialog;
    /**
     * Set only when an account is parsed, just before handleLoginOrRegisterSuccess reads it to
     * show the success toast and post the event.
     */
    private boolean loginSuccess = false;

    public static final String ACTION_FIRST_LOGIN_REGISTER ="com.melrovan.edu.ACTION_FIRST_LOGIN_REGISTER";
    /**
     * Any non-empty action counts; its value is not compared with ACTION_FIRST_LOGIN_REGISTER
     * here.
     */
    private  String fromAction;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pans the window instead of resizing it when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        fromAction = getIntent().getAction();
        initView();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView(){
        //设置图标
        GlideUtil.Loader(this,
                R.drawable.icon_noobie_new_blue_right_angle,
                icon,
                1);
        //设置密碼框显示密文符号
        pwdEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        //设置跳过按钮是否显示

        if(!TextUtils.isEmpty(fromAction)){
            // The skip button is visible only when the screen was opened with an action; otherwise
            // INVISIBLE hides it but keeps its layout space.
            skipBtn.setVisibility(View.VISIBLE);
        }else{
            skipBtn.setVisibility(View.INVISIBLE);
        }

    }

    private void initEvent(){
        // All four buttons share the activity's onClick, which dispatches on the view id.
        comfirmBtn.setOnClickListener(this);
        skipBtn.setOnClickListener(this);
        forgotPassword.setOnClickListener(this);
        findViewById(R.id.register_btn).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request code 101 with a non-empty account extra fills the
        // phone field; anything else is ignored.
        if(resultCode == RESULT_OK && requestCode == 101){
            String account = data.getStringExtra("KEY_LOGIN_ACCOUNT");
            if(!TextUtils.isEmpty(account)){
                accountEdt.setText(account);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.comfirm_btn:
                // Without a network only a toast is shown and no request is made.
                if (!NetworkUtil.isNetAvailable(context)) {
                    ToastUtil.netDisavaliable(context);
                    return;
                }
                login();
                break;
            case R.id.skip_btn:
                // Skipping opens MainActivity and closes this screen without saving anything.
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
            case R.id.forgot_password:
                startActivity(new Intent(this,ForgotPasswordActivity.class));
                break;
            case R.id.register_btn:
                // The result comes back through onActivityResult.
                startActivityForResult(new Intent(this, RegisterActivity.class), RegisterActivity.REQ_CODE_REGISTER);
                break;
        }
    }

    private void login(){
        phoneNumStr = SystemUtil.getEditTextContent(accountEdt);
        pwdStr = SystemUtil.getEditTextContent(pwdEdt);

        // Both fields must be non-empty before a request is sent, and the progress dialog is shown
        // only after this check.
        if (StringUtil.isTextEmpty(phoneNumStr,pwdStr)){
            ToastUtil.showToastShort(activity, "请完成以上信息填写！");
            return;
        }
        progressDialog = ProgressDialog.showHudProgress(activity);
        MelrovanAPI.login(phoneNumStr, pwdStr, new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity entity) throws Exception {
                // The account is parsed from the message field of the response, not its data. A
                // null result goes to onError, which closes the dialog and shows the generic
                // failure toast.
                Account account = GsonUtil.fromJson(entity.getMsg(),
                        Account.class);
                if(account != null){
                    // The typed password is attached to the account before it is cached.
                    account.setPwd(pwdStr);
                    CacheUtil.saveAccount(account);
                    // The id must parse as an int here, because it is stored both as an integer
                    // and as a string under the same group.
                    MmkvCacheUtil.saveIntegerValue("DICKEY_LOGIN", "LOGIN_ID", Integer.parseInt(account.getId()));
                    MmkvCacheUtil.saveStringValue("DICKEY_LOGIN", "LOGIN_USERID", account.getId());
                    MmkvCacheUtil.saveStringValue("DICKEY_LOGIN", "LOGIN_MOBILE",account.getMobile());
                    MmkvCacheUtil.saveStringValue("DICKEY_LOGIN", "LOGIN_NICK",account.getNick());
                    MmkvCacheUtil.saveStringValue("DICKEY_LOGIN", "LOGIN_AVATAR",account.getAvatar());
                    MmkvCacheUtil.saveStringValue("DICKEY_LOGIN", "LOGIN_COVERIMAGE",account.getCoverImage());
                    MmkvCacheUtil.saveStringValue("DICKEY_LOGIN", "LOGIN_SIGNATURE",account.getSignInfo());
                    MmkvCacheUtil.getIntegerValue("DICKEY_LOGIN", "LOGIN_ID");
                    MmkvCacheUtil.getStringValue("DICKEY_LOGIN", "LOGIN_USERID");
                    // Starts the chat login service before this screen closes.
                    loginIM();
                    loginSuccess = true;
                    handleLoginOrRegisterSuccess();
                }else{
                    onError(entity.getMsg());
                }
            }

            @Override
            public void onFailure(ResponseEntity entity) {
                // Each failure path closes the dialog opened in login before showing its message.
                progressDialog.dismiss();
                ToastUtil.showToastShort(activity, entity.getMsg());
            }

            @Override
            public void onError(String errMsg) {
                progressDialog.dismiss();
                ToastUtil.showToastShort(activity, "登陆失败，请重试！");
            }
        });
    }

    private void loginIM(){
        ImLoginService.startActionLogin(activity);
    }


    private void handleLoginOrRegisterSuccess(){
        ProgressDialog.dismissProgressDialog(progressDialog);


        //1,绑定个推Id
        if (!TextUtils.isEmpty(CacheUtil.getCid())) {
            // The push alias is bound only when a client id has already been cached.
            GeTuiUtil.bindAlias();
        }

        if(loginSuccess){
            ToastUtil.showToastShort(activity, "登陆成功！");
            EventBus.getDefault().post(CourseSubscribeEvent.COURSE_SUBSCRIBE_SUCCESS);
            System.out.println("登录成功了");
        }

        // MainActivity opens only when the screen was launched with an action; otherwise finishing
        // returns to whichever screen started the login.
        if(!TextUtils.isEmpty(fromAction)){
            startActivity(new Intent(activity,MainActivity.class));
        }
        finish();
    }





}
