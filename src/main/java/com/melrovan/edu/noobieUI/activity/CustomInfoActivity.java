/*
 * Profile screen listing the signed-in user's avatar, nickname, phone, sex and signature, read
 * from CacheUtil's account cache each time the screen resumes. Nickname, real-name and signature
 * edits open UserInfoEditFragment over the root view, while avatar and phone open their own
 * activities; coming back from those refreshes the rows through onResume. Sex is changed here. The
 * dialog choice goes to the profile API, and on success it is saved to the account cache, the
 * local user database and the contact manager's user map. It is then also pushed over the IM
 * service, whose result returns as a UcUserInfoEvent. The screen stays registered on EventBus from
 * onCreate to onDestroy to receive it.
 */
package com.melrovan.edu.noobieUI.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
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
import com.melrovan.edu.im.utils.ImageLoaderUtil;
import com.melrovan.edu.noobieUI.base.BaseActivity;
import com.melrovan.edu.noobieUI.fragment.UserInfoEditFragment;
import com.melrovan.edu.utils.CacheUtil;
import com.melrovan.edu.utils.LogUtil;
import com.melrovan.edu.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomInfoActivity extends BaseActivity {

    @BindView(R.id.backpress)
    View backpress;
    @BindView(R.id.title_text)
    TextView titleText;

    /**
     * Each row is bound as a plain View; its content and title TextViews are found inside it in
     * initView.
     */
    @BindView(R.id.nick_name_text)
    View nickNameView;
    private TextView nickContent;
    @BindView(R.id.real_name_text)
    View realNameView;
    private TextView realNameContent;
    @BindView(R.id.phone_num_text)
    View phoneNumView;
    private TextView phoneContent;
    @BindView(R.id.sex_text)
    View sexView;
    private TextView sexContent;
    @BindView(R.id.sign_text)
    View signView;
    private TextView signContent;
    @BindView(R.id.user_avatar)
    ImageView avatarImg;
    @BindView(R.id.avatar_layout)
    View avatarLayout;

    private Account oldAccount;
    private ImageLoader imageLoader = ImageLoaderUtil.getImageLoaderInstance();
    private int userId;
    private UserEntity userEntity;
    /**
     * -1 means no sex has been picked in the dialog yet. The database and contact map are only
     * touched once it holds a choice.
     */
    private int editGender = -1;
    private String avatarUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_info);
        ButterKnife.bind(this);
        // The login id and user entity are captured once here. They are reused as key and value
        // when the contact map is updated after a sex change.
        userId = IMLoginManager.instance().getLoginId();
        userEntity = IMContactManager.instance().findLoginUser();
        // Paired with the unregister in onDestroy, so UcUserInfoEvent posts reach
        // onEventMainThread only while this screen exists.
        EventBus.getDefault().register(this);
        initView();
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up changes made in the avatar and phone screens started
        // from onClick.
        initUserData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Every row has custom_info_title and custom_info_content children, so each row is filled by
     * lookups inside it. The real-name row is hidden but still bound and given a listener, and the
     * phone and sign rows hide their separator line.
     */
    private void initView() {
        titleText.setText("个人资料管理");

        //昵称
        nickContent = (TextView) nickNameView.findViewById(R.id.custom_info_content);
        TextView nickTitle = (TextView) nickNameView.findViewById(R.id.custom_info_title);
        nickTitle.setText("昵称");
        //姓名
        realNameContent = (TextView) realNameView.findViewById(R.id.custom_info_content);
        TextView realNameTitle = (TextView) realNameView.findViewById(R.id.custom_info_title);
        realNameTitle.setText("姓名");
        realNameView.setVisibility(View.GONE);
        //手机号
        phoneContent = (TextView) phoneNumView.findViewById(R.id.custom_info_content);
        TextView phoneTitle = (TextView) phoneNumView.findViewById(R.id.custom_info_title);
        View phoneDivider = phoneNumView.findViewById(R.id.seperate_line);
        phoneTitle.setText("手机");
        phoneDivider.setVisibility(View.GONE);
        //性别
        sexContent = (TextView) sexView.findViewById(R.id.custom_info_content);
        TextView sexTitle = (TextView) sexView.findViewById(R.id.custom_info_title);
        sexTitle.setText("性别");
        //签名
        signContent = (TextView) signView.findViewById(R.id.custom_info_content);
        TextView signtTitle = (TextView) signView.findViewById(R.id.custom_info_title);
        View signDivider = signView.findViewById(R.id.seperate_line);
        signtTitle.setText("签名");
        signDivider.setVisibility(View.INVISIBLE);
    }

    /**
     * Does nothing when no account is cached, leaving the rows as they were. Sex codes map 1 to
     * male and 2 to female; anything else, for example 0, shows the "secret" label.
     */
    public void initUserData() {
        oldAccount = CacheUtil.getAccount();
        if (oldAccount != null) {
            avatarUrl = oldAccount.getAvatar();
            if (!TextUtils.isEmpty(avatarUrl)) {
                imageLoader.displayImage(avatarUrl, avatarImg, ImageLoaderUtil.getContactIconDisplayOption());
            }
            nickContent.setText(oldAccount.getNick());
            realNameContent.setText(oldAccount.getRealName());
            // An empty mobile number shows a prompt to fill it in instead of a blank row.
            if (TextUtils.isEmpty(oldAccount.mobile)){
                phoneContent.setText("请填写手机号码");
            } else {
                phoneContent.setText(oldAccount.mobile);
            }
            String sex;
            switch (oldAccount.getSex()) {
                case 1:
                    sex = "男";
                    break;
                case 2:
                    sex = "女";
                    break;
                default:
                    sex = "保密";
                    break;
            }
            sexContent.setText(sex);
            signContent.setText(oldAccount.getSignInfo());
        }
    }

    /**
     * Every row, the avatar layout and the back view send clicks to onClick below, which switches
     * on the view id.
     */
    private void initEvent() {
        backpress.setOnClickListener(this);
        nickNameView.setOnClickListener(this);
        realNameView.setOnClickListener(this);
        signView.setOnClickListener(this);
        sexView.setOnClickListener(this);
        phoneNumView.setOnClickListener(this);
        avatarLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        switch (id) {
            case R.id.backpress:
                finish();
                break;
            case R.id.nick_name_text:
                addUserInfoEditFragment("com.melrovan.edu.ACTION_USER_INFO_NICK_EDIT");
                break;
            case R.id.real_name_text:
                addUserInfoEditFragment("com.melrovan.edu.ACTION_USER_INFO_REAL_NAME_EDIT");
                break;
            case R.id.sign_text:
                addUserInfoEditFragment("com.melrovan.edu.ACTION_USER_INFO_SING_EDIT");
                break;
            case R.id.sex_text:
                showSexChooseDialog();
                break;
            case R.id.avatar_layout:
                Intent avatarPreview = new Intent(activity, AvatarPreviewActivity.class);
                avatarPreview.setAction("com.melrovan.edu.ACTION_EDIT_AVATAR");
                avatarPreview.putExtra("KEY_USER_AVATAR",avatarUrl);
                startActivity(avatarPreview);
                break;
            case R.id.phone_num_text:
                startActivity(new Intent(activity, AlterPhoneNumActivity.class));
                break;
        }
    }

    /**
     * The action string in the arguments tells UserInfoEditFragment which field to edit. Adding it
     * to the back stack lets the back key remove the fragment instead of closing this screen.
     */
    private void addUserInfoEditFragment(String action) {
        UserInfoEditFragment fragment = new UserInfoEditFragment();
        Bundle editBundle = new Bundle();
        editBundle.putString("KEY_USER_INFO_EDIT", action);
        fragment.setArguments(editBundle);
        fragmentManager.beginTransaction().add(R.id.activity_custom_info_rootview, fragment).addToBackStack(null).commit();
    }

    private void showSexChooseDialog() {
        if (oldAccount == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("性别");
        // The dialog index is both the pre-checked item, taken from the stored sex code, and the
        // value sent to the server. So the order of R.array.sex_option must line up with the codes
        // initUserData maps: index 1 is male and index 2 is female.
        builder.setSingleChoiceItems(getResources().getStringArray(R.array.sex_option), oldAccount.getSex(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LogUtil.d(TAG, "whitch = " + which);
                // Kept in the field so the API callback and the IM event handler can set the same
                // value on the user entity.
                editGender = which;
                reqUserGenderUpdate(editGender);
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * 修改性别
     *
     * @param sex
     */
    private void reqUserGenderUpdate(final int sex) {
        JSONObject json = new JSONObject();
        try {
            json.put("sex",sex);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On success the account cache is saved before initUserData reads it back, so the sex row
        // shows the new label. The IM request is sent only after the API accepts the change.
        MelrovanAPI.modifyInfo(json, new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity result) throws Exception {
                oldAccount.setSex(sex);
                CacheUtil.saveAccount(oldAccount);
                if (userEntity != null && editGender != -1) {
                    userEntity.setGender(editGender);
                    DBInterface.instance().insertOrUpdateUser(userEntity);
                    IMContactManager.instance().getFriendUserMap().put(userId, userEntity);
                }
                initUserData();
                reqUserGenderUpdateWithImInterface(sex);
            }

            @Override
            public void onFailure(ResponseEntity result) {
                // Failure reuses onError, so both cases show the same toast.
                onError(result.getMsg());
            }

            @Override
            public void onError(String msg) {
                ToastUtil.showToastShort(context, "修改性别失败，请重试！");
            }
        });
    }


    /**
     * 使用IM接口异步修改性别
     *
     * @param sex
     */
    private void reqUserGenderUpdateWithImInterface(int sex) {
        // Builds an IM UserInfo carrying only the user id and the new sex. The outcome comes back
        // as a UcUserInfoEvent, not through a callback.
        IMBaseDefine.UserInfo.Builder user = IMBaseDefine.UserInfo.newBuilder().setUserId(userId).setSex(sex);
        IMUcUserManager.instance().reqUserUpdate(user.build());
    }

    /**
     * EventBus delivers this on the main thread. On IM success it repeats the entity, database and
     * contact-map update done in the API callback, with the same guard, and refreshes the rows.
     */
    public void onEventMainThread(UcUserInfoEvent event) {
        LogUtil.d("UserInfoEditFragment#UcUserInfoEvent -> ", event.toString());
        switch (event) {
            case UC_USER_INFO_UPDATE_FAIL:
                ToastUtil.showToastShort(context, "修改失败，请重试！");
                break;
            case UC_USER_INFO_UPDATE_SUCCESS:
                if (userEntity != null && editGender != -1) {
                    userEntity.setGender(editGender);
                    DBInterface.instance().insertOrUpdateUser(userEntity);
                    IMContactManager.instance().getFriendUserMap().put(userId, userEntity);
                    initUserData();
                }
                break;
            default:
                break;
        }
    }
}
