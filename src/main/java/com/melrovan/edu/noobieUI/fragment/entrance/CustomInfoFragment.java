/*
 * Shows the cached account's profile header, a column of shortcut rows that each open another
 * screen, and a points panel whose layout depends on whether the account is a teacher. rootView
 * inflates the layout, binds the annotated fields, then runs initData, initView and initEvent in
 * that order, because the last two read those fields. Profile text and the panel are refreshed
 * from CacheUtil on resume, on a ClickModelEvent, when the fragment is shown again, and when the
 * profile editor returns. isTeacher picks the panel layout and then calls loadIntergralData, whose
 * callbacks fill in the numbers. The EventBus registration made in initEvent is released in
 * onDestroy.
 */
package com.melrovan.edu.noobieUI.fragment.entrance;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrovan.edu.Bean.Account;
import com.melrovan.edu.Bean.Intergral.Intergral;
import com.melrovan.edu.R;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.http.bean.ResponseEntity;
import com.melrovan.edu.http.callback.QueryCallback;
import com.melrovan.edu.im.imservice.event.ClickModelEvent;
import com.melrovan.edu.im.utils.ImageLoaderUtil;
import com.melrovan.edu.noobieUI.activity.AdviceFeedbackActivity;
import com.melrovan.edu.noobieUI.activity.AvatarPreviewActivity;
import com.melrovan.edu.noobieUI.activity.CustomInfoActivity;
import com.melrovan.edu.noobieUI.activity.EduOrgSearchActivity;
import com.melrovan.edu.noobieUI.activity.IntergralActivity;
import com.melrovan.edu.noobieUI.activity.LoginActivity;
import com.melrovan.edu.noobieUI.activity.MyAddedOrgActivity;
import com.melrovan.edu.noobieUI.activity.SettingActivity;
import com.melrovan.edu.noobieUI.activity.course.LearningRecordActivity;
import com.melrovan.edu.noobieUI.activity.course.MyTeachCourseListActivity;
import com.melrovan.edu.noobieUI.activity.doexercise.DoExerciseHistoryActivity;
import com.melrovan.edu.noobieUI.activity.newLessonExam.DoExamHistoryActivity;
import com.melrovan.edu.noobieUI.base.BaseFragment;
import com.melrovan.edu.utils.CacheUtil;
import com.melrovan.edu.utils.LogUtil;
import com.melrovan.edu.utils.NetworkUtil;
import com.melrovan.edu.utils.ToastUtil;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.greenrobot.event.EventBus;

/**
 * It passes itself to setOnClickListener, so BaseFragment must be a View.OnClickListener; taps on
 * the rows reach onClick below.
 */
public class CustomInfoFragment extends BaseFragment {
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.right_img)
    ImageView titleRightImage;
    /**
     * The row's icon and title are filled in by initView, and then the row is hidden.
     */
    @BindView(R.id.custom_info_manage)
    View customInfoManage;
    @BindView(R.id.vg_custom_info_header)
    View customInfoLayout;
    @BindView(R.id.setting)
    View setting;
    @BindView(R.id.learnnig_record)
    View learnnigRecord;
    @BindView(R.id.teach_record)
    View teachRecordView;
    @BindView(R.id.doexercise_record)
    View doExerciseRecordView;
    @BindView(R.id.advice_feedback)
    View adviceView;
    @BindView(R.id.doexam_record)
    View doExamRecordView;
    @BindView(R.id.user_avatar)
    ImageView avatarsImg;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.user_account)
    TextView userAccount;
    /**
     * The points panel is visible only while CacheUtil reports a login.
     */
    @BindView(R.id.jifeng_backview)
    LinearLayout intergralBackView;
    /**
     * Both divider lines are shown only in the teacher layout chosen by isTeacher.
     */
    @BindView(R.id.vline)
    View vLineView;
    @BindView(R.id.hline)
    View hLineView;
    @BindView(R.id.teach_intergraltextView)
    TextView teachTV;
    @BindView(R.id.study_intergraltextView)
    TextView studyTV;
    @BindView(R.id.jifeng_textView)
    TextView jifengTV;
    private ImageLoader imageLoader = ImageLoaderUtil.getImageLoaderInstance();
    /**
     * This request code ties startActivityForResult in onClick to the check in onActivityResult.
     */
    private int MODIFY_INFO = 0X01;
    /**
     * Holds the avatar URL from the last setCustomInfo that found an account, and is sent to the
     * avatar preview; it is null until then.
     */
    private String avataUrl;
    @Override
    protected void initData() {

    }

    @Override
    public View rootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, so it is not attached here, and the view is kept
        // in rootView for later findViewById calls.
        rootView = inflater.inflate(R.layout.fragment_custom_info_page, null);
        // Binding has to come first, because initView and initEvent dereference the bound fields.
        ButterKnife.bind(this, rootView);
        initData();
        initView();
        initEvent();
        return rootView;
    }

    @Override
    protected void initView() {
        titleText.setText("管理");
        // createFromAsset throws if the font file is not in assets, which would stop the view from
        // being built.
        Typeface fontFace = Typeface.createFromAsset(context.getAssets(), "font/SIYUANST-Bold.otf");
        titleText.setTypeface(fontFace);
        titleRightImage.setVisibility(View.GONE);
        customInfoManage.setVisibility(View.GONE);

        // Every row uses the same child ids, so the lookups are scoped to the row's own view;
        // calling rootView.findViewById would return the first row's children.
        ImageView reimburseIcon = (ImageView) customInfoManage.findViewById(R.id.setting_item_icon);
        TextView reimburseTitle = (TextView) customInfoManage.findViewById(R.id.setting_item_title);
        reimburseIcon.setImageResource(R.drawable.icon_about_us);
        reimburseTitle.setText("个人资料管理");

        // This row still gets a click listener in initEvent, but it cannot be tapped while it is
        // GONE.
        teachRecordView.setVisibility(View.GONE);
        ImageView teachRecordIcon = (ImageView) teachRecordView.findViewById(R.id.setting_item_icon);
        TextView teachRecordTitle = (TextView) teachRecordView.findViewById(R.id.setting_item_title);
        teachRecordIcon.setImageResource(R.drawable.icon_vip_cards);
        teachRecordTitle.setText(R.string.teach_management);

        ImageView learnnigRecordIcon = (ImageView) learnnigRecord.findViewById(R.id.setting_item_icon);
        TextView learnnigRecordTitle = (TextView) learnnigRecord.findViewById(R.id.setting_item_title);
        learnnigRecordIcon.setImageResource(R.drawable.icon_learnning_record);
        learnnigRecordTitle.setText(R.string.learning_record_management);

        ImageView doExamRecordIcon = (ImageView) doExamRecordView.findViewById(R.id.setting_item_icon);
        TextView doExamRecordTitle = (TextView) doExamRecordView.findViewById(R.id.setting_item_title);
        doExamRecordIcon.setImageResource(R.drawable.doexam_record);
        doExamRecordTitle.setText(R.string.doexam_record_management);
        // This row is hidden after being labelled, like the teach row.
        doExamRecordView.setVisibility(View.GONE);
        ImageView doExerciseRecordIcon = (ImageView) doExerciseRecordView.findViewById(R.id.setting_item_icon);
        TextView doExerciseRecordTitle = (TextView) doExerciseRecordView.findViewById(R.id.setting_item_title);
        doExerciseRecordIcon.setImageResource(R.drawable.doexercise_record_icon);
        doExerciseRecordTitle.setText(R.string.doexercise_record_management);

        ImageView settingIcon = (ImageView) setting.findViewById(R.id.setting_item_icon);
        TextView settingTitle = (TextView) setting.findViewById(R.id.setting_item_title);
        View settingBottom = setting.findViewById(R.id.bottom_line);
        settingIcon.setImageResource(R.drawable.icon_setting);
        settingTitle.setText("设置");
        // Only the settings row turns on its bottom line.
        settingBottom.setVisibility(View.VISIBLE);

        ImageView adviceIcon = (ImageView) adviceView.findViewById(R.id.setting_item_icon);
        TextView adviceTitle = (TextView) adviceView.findViewById(R.id.setting_item_title);
        adviceIcon.setImageResource(R.drawable.icon_advice);
        adviceTitle.setText("反馈建议");

        ((ImageView) rootView.findViewById(R.id.my_added_org).findViewById(R.id.setting_item_icon)).setImageResource(R.drawable.icon_my_added_org);
        ((TextView) rootView.findViewById(R.id.my_added_org).findViewById(R.id.setting_item_title)).setText("已加入的培训机构");
        ((ImageView) rootView.findViewById(R.id.edu_org_search).findViewById(R.id.setting_item_icon)).setImageResource(R.drawable.icon_edu_org_search);
        ((TextView) rootView.findViewById(R.id.edu_org_search).findViewById(R.id.setting_item_title)).setText("搜索培训机构");
    }

    /**
     * Public entry point that onActivityResult calls to reload the header.
     */
    public void updateCustomInfo() {
        setCustomInfo();

    }

    private void setCustomInfo() {
        // If no account is cached, nothing is touched, and the previous name, account text and
        // avatar stay on screen.
        Account account = CacheUtil.getAccount();
        if(account != null ) {
            avataUrl = account.getAvatar();
            String account_tx = account.getMobile();
            userName.setText(account.getNick());
            // With an empty mobile, the account line keeps whatever text it already had.
            if (!TextUtils.isEmpty(account_tx)) {
                userAccount.setText("账号：" + account_tx);
            }

            if (!TextUtils.isEmpty(avataUrl)) {
                LogUtil.d(TAG, "load avatar url = " + avataUrl);
                // The image is loaded only for a non-empty URL; the listener only logs the URL and
                // the failure type when loading fails.
                imageLoader.displayImage(avataUrl, avatarsImg, ImageLoaderUtil.getContactIconDisplayOption(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason reason) {
                        LogUtil.d(TAG, "#onLoadingFailed() -> s = " + s);
                        LogUtil.d(TAG, "#onLoadingFailed() -> FailReason = " + reason.getType());
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
            }
        }
    }

    @Override
    protected void initEvent() {
        // Registering here lets onEventMainThread receive ClickModelEvent, and onDestroy undoes
        // it.
        EventBus.getDefault().register(this);
        // Each of these views hands taps to onClick, which tells them apart by view id.
        customInfoLayout.setOnClickListener(this);
        setting.setOnClickListener(this);
        learnnigRecord.setOnClickListener(this);
        avatarsImg.setOnClickListener(this);
        teachRecordView.setOnClickListener(this);
        doExerciseRecordView.setOnClickListener(this);
        doExamRecordView.setOnClickListener(this);
        adviceView.setOnClickListener(this);
        rootView.findViewById(R.id.my_added_org).setOnClickListener(this);
        rootView.findViewById(R.id.edu_org_search).setOnClickListener(this);
        // The points panel has its own listener rather than a case in onClick.
        intergralBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, IntergralActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The header is reloaded on every resume, and the login state then decides whether the
        // panel is shown and refreshed.
        setCustomInfo();
        if(CacheUtil.isLogined()) {
            intergralBackView.setVisibility(View.VISIBLE);
            isTeacher();
        }else {
            intergralBackView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers this on the main thread because of the method name. Only
     * ClickCustomInfoModel has an effect, repeating the login check from onResume.
     */
    public void onEventMainThread(ClickModelEvent event) {
        switch (event) {
            case ClickCustomInfoModel:
                if(CacheUtil.isLogined()) {
                    intergralBackView.setVisibility(View.VISIBLE);
                    isTeacher();
                }else {
                    intergralBackView.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Hide and show transactions do not call onResume, so showing the fragment again reloads the
     * header here; the points panel is not refreshed on this path.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setCustomInfo();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.vg_custom_info_header:
                Intent intent_info  = new Intent(activity, CustomInfoActivity.class);
                // Starting from the fragment sends the result back to this fragment's
                // onActivityResult with MODIFY_INFO.
                startActivityForResult(intent_info,MODIFY_INFO);
                break;
            case R.id.setting:
                activity.startActivity(new Intent(activity, SettingActivity.class));
                break;
            case R.id.learnnig_record:
                if(CacheUtil.isLogined()) {
                    startActivity(new Intent(activity, LearningRecordActivity.class));
                }else {
                    startActivity(new Intent(activity, LoginActivity.class));
                }
                break;
            case R.id.teach_record:
                // This row checks the network and not the login state.
                if(!NetworkUtil.isNetAvailable(activity)){
                    ToastUtil.netDisavaliable(activity);
                }else {
                    startActivity(new Intent(context, MyTeachCourseListActivity.class));
                }

                break;
            case R.id.doexam_record:
                if(CacheUtil.isLogined()) {
                    startActivity(new Intent(activity, DoExamHistoryActivity.class));
                }else {
                    startActivity(new Intent(activity, LoginActivity.class));
                }
                break;
            case R.id.doexercise_record:
                // The exercise history opens without any login check.
                startActivity(new Intent(context, DoExerciseHistoryActivity.class));
                break;
            case R.id.advice_feedback:
                if(CacheUtil.isLogined()) {
                    startActivity(new Intent(activity, AdviceFeedbackActivity.class));
                }else {
                    startActivity(new Intent(activity, LoginActivity.class));
                }
                break;
            case R.id.my_added_org:
                startActivity(new Intent(activity, MyAddedOrgActivity.class));
                break;
            case R.id.edu_org_search:
                startActivity(new Intent(activity, EduOrgSearchActivity.class));
                break;
            case R.id.user_avatar:
                Intent intent = new Intent(activity, AvatarPreviewActivity.class);
                // Passes the last loaded avatar URL, which is null if no account has been read
                // yet.
                intent.putExtra("KEY_USER_AVATAR",avataUrl);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Any flag value other than "1" counts as not a teacher; for example "2" takes the else branch
     * and is written back as "0". The teacher layout shows both labels at size 12 with the caption
     * at 10. The other layout hides the teach label and the dividers and shows study alone at size
     * 23 with the caption at 8.
     */
    private void isTeacher(){
        Account account = CacheUtil.getAccount();
        if(account.getIsTeacher().equals("1")) {
            account.setIsTeacher("1");
            vLineView.setVisibility(View.VISIBLE);
            hLineView.setVisibility(View.VISIBLE);
            teachTV.setVisibility(View.VISIBLE);

            studyTV.setVisibility(View.VISIBLE);
                studyTV.setTextSize(12);
                teachTV.setTextSize(12);
            jifengTV.setTextSize(10);
        }
        else {
            account.setIsTeacher("0");
            vLineView.setVisibility(View.GONE);
            hLineView.setVisibility(View.GONE);
            teachTV.setVisibility(View.GONE);

            studyTV.setVisibility(View.VISIBLE);
            studyTV.setTextSize(23);
            jifengTV.setTextSize(8);
        }
        // The fetch starts only after the layout is chosen; each callback reads the flag again to
        // decide the text format.
        loadIntergralData();
    }

    private void loadIntergralData() {
        MelrovanAPI.getUserIntergralValue(new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity entity) throws Exception {
                Gson gson = new Gson();
                // Both values default to "0", so a response with a non-zero code still shows
                // zeros.
                String stuIterg = "0";
                String teachIterg = "0";
                // A code of 0 means the data holds an Intergral JSON object, which Gson parses.
                if(entity.getCode() == 0 ) {
                    Intergral mIntergral =   gson.fromJson(entity.getData(), Intergral.class);
                    stuIterg = String.valueOf(mIntergral.getStudyIntegral());
                    teachIterg = String.valueOf(mIntergral.getTeachingIntegral());
                }
                // For example, study 15 and teaching 3 show "教 3" and "学 15" for a teacher, and
                // only "15" for anyone else.
                if (CacheUtil.getAccount().getIsTeacher().equals("1")){
                    teachTV.setText("教 " + teachIterg);
                    studyTV.setText("学 " + stuIterg);
                }else {
                    studyTV.setText(stuIterg);
                }
            }

            @Override
            public void onFailure(ResponseEntity entity) {
                // On a failed response, zeros are shown in the same format as on success.
                if (CacheUtil.getAccount().getIsTeacher().equals("1")){
                    teachTV.setText("教 " + "0");
                    studyTV.setText("学 " + "0");
                }else {
                    studyTV.setText("0");
                }

            }

            @Override
            public void onError(String error) {
                // A transport error also shows zeros, in the format picked by the teacher flag.
                if (CacheUtil.getAccount().getIsTeacher().equals("1")){
                    teachTV.setText("教 " + "0");
                    studyTV.setText("学 " + "0");
                }else {
                    studyTV.setText("0");
                }

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked, so a cancelled edit reloads the header too.
        if(MODIFY_INFO == requestCode) {
            updateCustomInfo();
        }

    }
}
