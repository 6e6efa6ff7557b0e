/*
 * Shows the signed-in user's cover picture and lets them replace it. A tap on the edit view opens
 * the gallery, and the picked image goes through a crop step. The cropped file is then uploaded to
 * the server address held in SystemConfigSp, and the returned URL is sent to the profile API. Both
 * network steps share the progressDialog field: it is shown before the upload and dismissed only
 * in the profile-update callbacks or in a failure branch. On final success the new URL is written
 * to the same MMKV key that initView reads, so the next opening of this screen shows it.
 */
package com.melrovan.edu.noobieUI.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrovan.edu.Bean.Account;
import com.melrovan.edu.R;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.http.bean.ResponseEntity;
import com.melrovan.edu.http.callback.QueryCallback;
import com.melrovan.edu.im.DB.entity.UserEntity;
import com.melrovan.edu.im.DB.sp.SystemConfigSp;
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

import org.json.JSONException;
import org.json.JSONObject;

public class CoverPreviewActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.cover_preview_img) ImageView coverImg;
    @BindView(R.id.edit_cover) View editCover;
    @BindView(R.id.backpress) View backpress;

    private final String TAG = "CoverPreview";
    /**
     * One shared loader draws both the cached cover in initView and the freshly uploaded URL after
     * an upload.
     */
    private ImageLoader imageLoader = ImageLoaderUtil.getImageLoaderInstance();
    private String fromAction;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cover_preview);
        ButterKnife.bind(this);
        fromAction = getIntent().getAction();
        initView();
        initEvent();
    }


    /**
     * Makes the edit view visible, then loads the cover URL stored under DICKEY_LOGIN /
     * LOGIN_COVERIMAGE. With no logged-in user it returns before loading, so the image view keeps
     * whatever the layout gives it.
     */
    private void initView() {
        editCover.setVisibility(View.VISIBLE);
        UserEntity userSelf = IMContactManager.instance().findLoginUser();
        if (userSelf == null){
            return;
        }
        String coverImgUrl = MmkvCacheUtil.getStringValue("DICKEY_LOGIN", "LOGIN_COVERIMAGE");
        imageLoader.displayImage(coverImgUrl, coverImg, ImageLoaderUtil.getContactIconDisplayOption());
    }

    private void initEvent() {
        editCover.setOnClickListener(this);
        backpress.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Handles the two views registered in initEvent: edit starts the gallery pick, whose
        // result comes back in onActivityResult, and back closes the screen.
        switch (v.getId()) {
            case R.id.edit_cover:
                GalleryUtil.pickGalleryPhoto(this);
                break;
            case R.id.backpress:
                finish();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Picks or crops that end with any other result code, such as a cancel, fall through and
        // change nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2:
                    // picked from the gallery: crop it first
                    if (data != null) {
                        // Hands the picked Uri to UCropUtil, which starts the crop screen; the
                        // crop result returns here under UCrop.REQUEST_CROP.
                        UCropUtil.initUCrop(data.getData(), activity);
                    }
                    break;
                case UCrop.REQUEST_CROP:
                    try {
                        // The crop output Uri is turned into a file path because uploadFile takes
                        // a path, not a Uri.
                        final Uri imageUri = UCrop.getOutput(data);
                        String imagePath = SDCardUtil.getFilePathByUri(activity, imageUri);
                        LogUtil.d(TAG, "#onActivityResult() ->imagePath  = " + imagePath);
                        // The dialog stays up across both the upload and the profile update that
                        // follows; on the success path only reqCoverUpdata's callbacks dismiss it.
                        progressDialog = ProgressDialog.showHudProgress(this);
                        uploadFile(imagePath, new QueryCallback() {
                            @Override
                            public void onSuccess(ResponseEntity result) throws Exception {
                                // The upload response's data is the hosted image URL. It is shown
                                // at once, then passed on to be saved in the profile.
                                String newCoverUrl = result.getData();
                                imageLoader.displayImage(newCoverUrl, coverImg, ImageLoaderUtil.getContactIconDisplayOption());
                                reqCoverUpdata(result.getData());
                            }

                            @Override
                            public void onFailure(ResponseEntity result) {
                                ProgressDialog.dismissProgressDialog(progressDialog);
                                ToastUtil.showToastShort(CoverPreviewActivity.this, "封面图片上传失败，请重试！");
                            }

                            @Override
                            public void onError(String msg) {
                                ProgressDialog.dismissProgressDialog(progressDialog);
                                ToastUtil.showToastShort(CoverPreviewActivity.this, "封面图片上传失败，请重试！");
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * 修改封面
     *
     * @param newCoverUrl
     */
    private void reqCoverUpdata(final String newCoverUrl) {
        // Sends a one-field JSON body {"coverImage": url} to modifyInfo, so this request changes
        // only the cover on the profile.
        JSONObject json = new JSONObject();
        try {
            json.put("coverImage", newCoverUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MelrovanAPI.modifyInfo(json, new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity result) throws Exception {
                ProgressDialog.dismissProgressDialog(progressDialog);
                LogUtil.d(TAG, "#reqCoverUpdata() -> onSuccess newCoverUrl = " + newCoverUrl);
                // The local copy is updated only when a cached account exists. Both the account
                // object and the MMKV key read by initView get the new URL.
                Account oldAccount = CacheUtil.getAccount();
                if (oldAccount != null) {
                    oldAccount.setCoverImage(newCoverUrl);
                    MmkvCacheUtil.saveStringValue("DICKEY_LOGIN", "LOGIN_COVERIMAGE", newCoverUrl);
                    CacheUtil.saveAccount(oldAccount);
                }
            }

            @Override
            public void onFailure(ResponseEntity result) {
                ProgressDialog.dismissProgressDialog(progressDialog);
                ToastUtil.showToastShort(CoverPreviewActivity.this, "封面图片上传失败，请重试！");
            }

            @Override
            public void onError(String msg) {
                ProgressDialog.dismissProgressDialog(progressDialog);
                ToastUtil.showToastShort(CoverPreviewActivity.this, "封面图片上传失败，请重试！");
            }
        });
    }

    /**
     * Initialises the config store before reading the MSFSSERVER upload address from it. It then
     * passes the local path and the caller's callback straight to ImHttpClient, so all result
     * handling stays with the caller.
     */
    private void uploadFile(String file1UrlString, QueryCallback callback) {
        SystemConfigSp.instance().init(getApplicationContext());
        String uploadServer = SystemConfigSp.instance().getStrConfig(SystemConfigSp.SysCfgDimension.MSFSSERVER);
        LogUtil.d(TAG, "#uploadFile -> url = " + uploadServer);
        ImHttpClient.uploadImage(file1UrlString, uploadServer, callback);
    }

}
