/*
 * Shows the cached account's avatar and, when opened with the edit action, lets the user replace
 * it. The edit control opens the gallery; the picked image goes through a UCrop crop screen, then
 * the cropped file is uploaded to the server address kept in SystemConfigSp. On a successful
 * upload the returned URL is displayed, stored in MMKV and announced on EventBus, and
 * reqAvatarUpdata then records it on the server and in the cached Account, the IM database and the
 * in-memory friend map. One progress dialog is shown before the upload and dismissed by the
 * upload's failure callbacks or by any callback of the profile update.
 */
package com.melrovan.edu.noobieUI.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrovan.edu.Bean.Account;
import com.melrovan.edu.R;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.http.bean.ResponseEntity;
import com.melrovan.edu.http.callback.QueryCallback;
import com.melrovan.edu.im.DB.DBInterface;
import com.melrovan.edu.im.DB.entity.UserEntity;
import com.melrovan.edu.im.DB.sp.SystemConfigSp;
import com.melrovan.edu.im.imservice.event.UserInfoEvent;
import com.melrovan.edu.im.imservice.manager.IMContactManager;
import com.melrovan.edu.im.utils.ImHttpClient;
import com.melrovan.edu.im.utils.ImageLoaderUtil;
import com.melrovan.edu.noobieUI.base.BaseActivity;
import com.melrovan.edu.utils.CacheUtil;
import com.melrovan.edu.utils.GalleryUtil;
import com.melrovan.edu.utils.LogUtil;
import com.melrovan.edu.utils.SDCardUtil;
import com.melrovan.edu.utils.ToastUtil;
import com.melrovan.edu.utils.UCropUtil;
import com.melrovan.edu.view.ProgressDialog;
import com.quasavan.mmkv.MmkvCacheUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yalantis.ucrop.UCrop;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  头像展示
 */
public class AvatarPreviewActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Only an intent whose action equals this string shows the edit control; any other or missing
     * action gives a view-only screen.
     */
    public static final String ACTION_EDIT_AVATAR = "com.melrovan.edu.ACTION_EDIT_AVATAR";
    private final String TAG = "AvatarPreview";

    /**
     * Shared loader used both for the initial avatar and for showing the newly uploaded one.
     */
    private ImageLoader imageLoader = ImageLoaderUtil.getImageLoaderInstance();

    @BindView(R.id.backpress)
    View backpress;

    @BindView(R.id.avatar_preview_img )
    ImageView avatarImg;

    @BindView(R.id.edit_avatar)
    View editAvatar;


    private String fromAction;

    /**
     * Shown before the upload and dismissed later in a different callback, so it is kept in a
     * field rather than a local.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avatar_preview);
        ButterKnife.bind(this);
        fromAction = getIntent().getAction();
        initView();
        initEvent();
    }

    private void initView() {
        // The emptiness check handles a null action before equals is called on it.
        if (!TextUtils.isEmpty(fromAction) && fromAction.equals(ACTION_EDIT_AVATAR)) {
            editAvatar.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE, not GONE, so the edit control still takes its place in the layout when
            // hidden.
            editAvatar.setVisibility(View.INVISIBLE);
        }
        Account account = CacheUtil.getAccount();
        if (account != null) {
            // With no cached account the image view is left as the layout defines it.
            imageLoader.displayImage(account.getAvatar(), avatarImg, ImageLoaderUtil.getContactIconDisplayOption());
        }
    }

    private void initEvent() {
        editAvatar.setOnClickListener(this);
        backpress.setOnClickListener(this);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.backpress:
                finish();
                break;
            case R.id.edit_avatar:
                GalleryUtil.pickGalleryPhoto(this);
                break;
            default:
                break;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results from the gallery or the crop screen are ignored.
        if (resultCode == Activity.RESULT_OK) {
            // 2: photo picked from the gallery
            if (requestCode == 2) {
                // Without returned data there is no picked image, so the crop step is not started.
                if (data != null)
                    UCropUtil.initUCrop(data.getData(),activity);
            } else if (requestCode == UCrop.REQUEST_CROP) {
                // Any exception from reading the crop output, resolving its path or starting the
                // upload is only printed.
                try {
                    final Uri uri = UCrop.getOutput(data);
                    final String imagePath = SDCardUtil.getFilePathByUri(activity, uri);
                    LogUtil.d(TAG, "#onActivityResult() ->imagePath  = " + imagePath);
                    progressDialog = ProgressDialog.showHudProgress(this);
                    uploadFile(imagePath, new QueryCallback() {
                        @Override
                        public void onSuccess(ResponseEntity entity) throws Exception {
                            // The upload's response data is treated as the new avatar URL and used
                            // for display, caching and the profile update.
                            final String acvatarValue = entity.getData();
                            imageLoader.displayImage(acvatarValue, avatarImg, ImageLoaderUtil.getContactIconDisplayOption());
                            // Stores the new avatar URL in MMKV under the login group and avatar
                            // key.
                            MmkvCacheUtil.saveStringValue("DICKEY_LOGIN", "LOGIN_AVATAR", acvatarValue);
                            EventBus.getDefault().post(UserInfoEvent.USER_INFO_UPDATE);
                            // The progress dialog stays up here; the profile update's callbacks
                            // dismiss it.
                            reqAvatarUpdata(entity.getData());

                        }

                        @Override
                        public void onFailure(ResponseEntity entity) {
                            ProgressDialog.dismissProgressDialog(progressDialog);
                            ToastUtil.showToastShort(AvatarPreviewActivity.this, "头像上传失败，请重试！");
                        }

                        @Override
                        public void onError(String message) {
                            ProgressDialog.dismissProgressDialog(progressDialog);
                            ToastUtil.showToastShort(AvatarPreviewActivity.this, "头像上传失败，请重试！");
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void reqAvatarUpdata( final String newAvatarUrl) {
        // Request body for modifyInfo carries only the avatar field, set to the uploaded URL.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("avatar", newAvatarUrl);
        } catch (JSONException e){
            e.printStackTrace();
        }
        MelrovanAPI.modifyInfo(jsonObject, new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity entity) throws Exception {
                ProgressDialog.dismissProgressDialog(progressDialog);
                LogUtil.d(TAG, "#reqAvatarUpdata() -> onSuccess newAvatarUrl = " + newAvatarUrl);
                // Reads the account again at callback time and saves it with the new avatar, then
                // posts USER_INFO_OK only if an account exists.
                final Account account = CacheUtil.getAccount();
                if (account != null) {
                    account.setAvatar(newAvatarUrl);
                    CacheUtil.saveAccount(account);
                    EventBus.getDefault().post(UserInfoEvent.USER_INFO_OK);
                }
                // The logged-in IM user gets the new avatar in the database and in the in-memory
                // friend map under its peer id, so IM screens reading either source show it.
                final UserEntity userEntity = IMContactManager.instance().findLoginUser();
                if (userEntity != null) {
                    userEntity.setAvatar(newAvatarUrl);
                    DBInterface.instance().insertOrUpdateUser(userEntity);
                    //update the in-memory user obj
                    IMContactManager.instance().getFriendUserMap().put(userEntity.getPeerId(), userEntity);
                }

            }

            @Override
            public void onFailure(ResponseEntity entity) {
                ProgressDialog.dismissProgressDialog(progressDialog);
                ToastUtil.showToastShort(AvatarPreviewActivity.this, "头像上传失败，请重试！");
            }

            @Override
            public void onError(String message) {
                ProgressDialog.dismissProgressDialog(progressDialog);
                ToastUtil.showToastShort(AvatarPreviewActivity.this, "头像上传失败，请重试！");
            }
        });
    }

    private void uploadFile(String filePath, QueryCallback callback) {
        // The config store is initialised with the application context before the upload address
        // is read from its MSFSSERVER entry.
        SystemConfigSp.instance().init(this.getApplicationContext());
        final String url = SystemConfigSp.instance().getStrConfig(SystemConfigSp.SysCfgDimension.MSFSSERVER);
        LogUtil.d(TAG, "#uploadFile -> url = " + url);
        // The callback passed in receives the upload result directly; this method adds no handling
        // of its own.
        ImHttpClient.uploadImage(filePath, url, callback);
    }
}
