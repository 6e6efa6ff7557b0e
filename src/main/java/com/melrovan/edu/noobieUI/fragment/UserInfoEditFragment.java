/*
 * Screen for editing one profile text of the logged-in user: the nickname, the real name or the
 * signature, chosen by the action string in the fragment arguments. Save sends the trimmed text to
 * the server through MelrovanAPI.modifyInfo. On success the value is written into the cached
 * UserEntity, the database, the contact manager's friend map, the cached Account and, for nickname
 * and signature, key-value storage; the host activity is then refreshed and the screen closed. A
 * second path sends the change over the IM service and finishes in onEventMainThread.
 */
package com.melrovan.edu.noobieUI.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrovan.edu.Bean.Account;
import com.melrovan.edu.R;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.http.bean.ResponseEntity;
import com.melrovan.edu.http.callback.QueryCallback;
import com.melrovan.edu.im.DB.DBInterface;
import com.melrovan.edu.im.DB.entity.UserEntity;
import com.melrovan.edu.im.imservice.event.UcUserInfoEvent;
import com.melrovan.edu.im.imservice.manager.IMContactManager;
import com.melrovan.edu.im.imservice.manager.IMLoginManager;
import com.melrovan.edu.im.imservice.manager.IMUcUserManager;
import com.melrovan.edu.im.protobuf.IMBaseDefine;
import com.melrovan.edu.noobieUI.activity.CustomInfoActivity;
import com.melrovan.edu.noobieUI.base.BaseFragment;
import com.melrovan.edu.utils.CacheUtil;
import com.melrovan.edu.utils.LogUtil;
import com.melrovan.edu.utils.ToastUtil;
import com.melrovan.edu.view.ProgressDialog;
import com.quasavan.mmkv.MmkvCacheUtil;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 编辑个人信息：昵称 / 真实姓名 / 个性签名
 *
 */
public class UserInfoEditFragment extends BaseFragment {

    /**
     * Argument key whose value selects the field to edit. A missing or empty value falls back to
     * the signature action.
     */
    public static final String KEY_USER_INFO_EDIT           = "KEY_USER_INFO_EDIT";
    public static final String ACTION_USER_INFO_NICK_EDIT   = "com.melrovan.edu.ACTION_USER_INFO_NICK_EDIT";
    public static final String ACTION_USER_INFO_REAL_NAME_EDIT = "com.melrovan.edu.ACTION_USER_INFO_REAL_NAME_EDIT";
    public static final String ACTION_USER_INFO_SING_EDIT   = "com.melrovan.edu.ACTION_USER_INFO_SING_EDIT";

    @BindView(R.id.backpress)           View backpress;
    @BindView(R.id.title_text)          TextView title;
    @BindView(R.id.sava_edt)            View saveBtn;
    @BindView(R.id.length_limit_text)   View lengthLimitText;
    @BindView(R.id.user_info_edit_content)    EditText contentEdt;
    @BindView(R.id.user_info_edit_desc)       TextView desc;

    private DBInterface dbInterface = DBInterface.instance();
    private UserEntity userEntity;
    private Account oldAccount;                     // 老的account信息缓存
    private String fromAction, editContent;
    private ProgressDialog progressDialog;
    /**
     * Login id of the current user, used as the key when the friend map is updated.
     */
    private int userId;

    @Override
    protected View rootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_user_info_edit, null);
        ButterKnife.bind(this, rootView);

        // Registered here and unregistered in onDestroyView, so the event handler is active only
        // while this view exists.
        EventBus.getDefault().register(this);

        // The order matters: fromAction must be read before initView and the save paths branch on
        // it.
        getArgumentData();
        initView();
        initEvent();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void getArgumentData() {

        userId = IMLoginManager.instance().getLoginId();
        userEntity = IMContactManager.instance().findLoginUser();
        oldAccount = CacheUtil.getAccount() ;
        // The argument bundle is read without a null check, so the fragment must be created with
        // arguments.
        fromAction = getArguments().getString(KEY_USER_INFO_EDIT);
        if (TextUtils.isEmpty(fromAction)) fromAction = ACTION_USER_INFO_SING_EDIT;
    }

    @Override
    protected void initView() {

        // Cleared first so that only the nickname action shows a description.
        desc.setText(null);

        if (!TextUtils.isEmpty(fromAction)) {

            if (fromAction.equals(ACTION_USER_INFO_NICK_EDIT)) {

                title.setText("更改名字");
                desc.setText("好名字可以让你的朋友更容易记住你。");

            } else if (fromAction.equals(ACTION_USER_INFO_REAL_NAME_EDIT)) {
                title.setText("更改真实姓名");
            } else {
                // Any other action, including the signature default, gets the signature title.
                title.setText("个性签名");
            }
        }
    }

    @Override
    protected void initEvent() {

        backpress.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.backpress:
                activity.onBackPressed();
                break;

            case R.id.sava_edt:

                String content = contentEdt.getText().toString().trim();
                // Blank or whitespace-only input is ignored without any message.
                if (TextUtils.isEmpty(content)) return;
                // Disabled so that repeated taps cannot send duplicate requests. Every exit path
                // of updateUserInfo enables it again.
                saveBtn.setClickable(false);
                updateUserInfo();
                break;

            default:
                break;
        }
    }

    private void updateUserInfo() {

        // Without the login user there is nothing to update locally, so no request is sent.
        if (userEntity == null) {
            saveBtn.setClickable(true);
            ToastUtil.showToastShort(context, "修改失败，请重试！");
            return;
        }

        // Kept in a field because the callbacks read it after the request returns.
        editContent = contentEdt.getText().toString().trim();

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            // Only the key for the edited field is sent; for example, the nickname action with the
            // text Tom sends {"nick":"Tom"}. An unrecognized action sends an empty object.
            if (fromAction.equals(ACTION_USER_INFO_NICK_EDIT)) {

                jsonObject.put("nick", editContent);

            } else if (fromAction.equals(ACTION_USER_INFO_REAL_NAME_EDIT)) {

                jsonObject.put("realName", editContent);

            }else if (fromAction.equals(ACTION_USER_INFO_SING_EDIT)) {

                jsonObject.put("signInfo", editContent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MelrovanAPI.modifyInfo(jsonObject, new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity response) throws Exception {

                saveBtn.setClickable(true);
                ToastUtil.showToastShort(context, "修改成功！");

                // The in-memory entity is changed first, then saved to the database and put back
                // into the friend map under the login id. Only the nickname and the signature are
                // also written to key-value storage.
                if (userEntity != null) {

                    if (fromAction.equals(ACTION_USER_INFO_NICK_EDIT)) {
                        userEntity.setNickName(editContent);
                        // 存储nick到本地
                        MmkvCacheUtil.saveStringValue("DICKEY_LOGIN", "LOGIN_NICK", editContent);

                    } else if (fromAction.equals(ACTION_USER_INFO_REAL_NAME_EDIT)) {
                        userEntity.setRealName(editContent);

                    } else if (fromAction.equals(ACTION_USER_INFO_SING_EDIT)) {
                        userEntity.setSignInfo(editContent);
                        // 存储Signature到本地
                        MmkvCacheUtil.saveStringValue("DICKEY_LOGIN", "LOGIN_SIGNATURE", editContent);
                    }

                    dbInterface.insertOrUpdateUser(userEntity);
                    IMContactManager.instance().getFriendUserMap().put(userId, userEntity);
                }

                // 重点 - 修改Account缓存
                if (oldAccount != null) {

                    // The cached Account gets the same field and is saved back, so it stays in
                    // line with the database copy.
                    if (fromAction.equals(ACTION_USER_INFO_NICK_EDIT)) {
                        oldAccount.setNick(editContent);
                    } else if (fromAction.equals(ACTION_USER_INFO_REAL_NAME_EDIT)) {
                        oldAccount.setRealName(editContent);
                    } else if (fromAction.equals(ACTION_USER_INFO_SING_EDIT)) {
                        oldAccount.setSignInfo(editContent);
                    }
                    CacheUtil.saveAccount(oldAccount);
                }

                // 这里要设置到Activity上面
                if (activity instanceof CustomInfoActivity) {
                    ((CustomInfoActivity) activity).initUserData();
                }

                // Leaves the edit screen only after every cache has been updated.
                activity.onBackPressed();
            }

            @Override
            public void onFailure(ResponseEntity entity) {
                // A server-side failure takes the error path; its message is not shown.
                this.onError(entity.getMsg());
            }

            @Override
            public void onError(String message) {

                saveBtn.setClickable(true);
                ToastUtil.showToastShort(context, "修改失败，请重试！");
            }
        });
    }

    /**
     * Alternative save path over the IM connection. Its result arrives later as a UcUserInfoEvent
     * handled in onEventMainThread, which closes the progress dialog shown here. Any action other
     * than nickname or real name writes the signature.
     */
    private void updateUserInfoWithImInterface() {

        if (userEntity == null) {
            ToastUtil.showToastShort(context, "修改失败，请重试！");
            return;
        }

        progressDialog = ProgressDialog.showHudProgress(activity);

        editContent = contentEdt.getText().toString().trim();
        IMBaseDefine.UserInfo.Builder userBuilder = IMBaseDefine.UserInfo.newBuilder();
        // Only the user id and the one edited field are set on the builder.
        userBuilder.setUserId(userId);

        if (fromAction.equals(ACTION_USER_INFO_NICK_EDIT)) {
            userBuilder.setNickName(editContent);
        } else if (fromAction.equals(ACTION_USER_INFO_REAL_NAME_EDIT)) {
            userBuilder.setRealName(editContent);
        } else {
            userBuilder.setSignInfo(editContent);
        }

        IMUcUserManager.instance().reqUserUpdate(userBuilder.build());
    }



    /** EventBus methods **/

    public void onEventMainThread(UcUserInfoEvent event) {

        // EventBus calls onEventMainThread methods on the main thread, so views can be changed
        // directly.
        LogUtil.d("UserInfoEditFragment#UcUserInfoEvent -> ", event.toString());
        switch (event) {
            // Same local updates as the modifyInfo success path for the entity, the database and
            // the friend map, but the Account cache and key-value storage are left unchanged.
            case UC_USER_INFO_UPDATE_SUCCESS:
                saveBtn.setClickable(true);
                ProgressDialog.dismissProgressDialog(progressDialog);

                if (userEntity != null) {
                    if (fromAction.equals(ACTION_USER_INFO_NICK_EDIT)) {
                        userEntity.setNickName(editContent);
                        ToastUtil.showToastShort(context, "昵称保存成功！");
                    } else if (fromAction.equals(ACTION_USER_INFO_REAL_NAME_EDIT)) {
                        userEntity.setRealName(editContent);
                        ToastUtil.showToastShort(context, "真实姓名保存成功！");
                    } else {
                        userEntity.setSignInfo(editContent);
                        ToastUtil.showToastShort(context, "签名保存成功！");
                    }

                    dbInterface.insertOrUpdateUser(userEntity);
                    IMContactManager.instance().getFriendUserMap().put(userId, userEntity);

                    if (activity instanceof CustomInfoActivity) {
                        ((CustomInfoActivity) activity).initUserData();
                    }
                }

                activity.onBackPressed();

                break;

            case UC_USER_INFO_UPDATE_FAIL:

                // Enables the button again and closes the dialog, so the user can retry.
                saveBtn.setClickable(true);
                ProgressDialog.dismissProgressDialog(progressDialog);
                ToastUtil.showToastShort(context, "修改失败，请重试！");
                break;

            default:
                break;
        }
    }

}
