/*
 * Runs the app's home screen, where a bottom radio-button bar switches among five fragments in one
 * container. The friend circle, IM and personal tabs first require a logged-in cache; if it is
 * missing, the bar goes back to the study tab and the login screen opens. On creation it also
 * fetches the update config, then the upload file config followed by upload access data, and
 * starts auto login followed by IM login. Failed upload fetches are retried every five seconds
 * through a static Handler that holds the activity weakly and is cleared in onDestroy. EventBus
 * delivers socket, session and module-jump events on the main thread to handle a kick-out, refresh
 * the unread badge and jump to the personal tab.
 */
package com.melrovan.edu.noobieUI.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrovan.edu.Bean.Account;
import com.melrovan.edu.Bean.Event.ModuleJumpEvent;
import com.melrovan.edu.R;
import com.melrovan.edu.app.SysApplication;
import com.melrovan.edu.greendao.dao.DBInterfaceDao;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.http.bean.ResponseEntity;
import com.melrovan.edu.http.callback.QueryCallback;
import com.melrovan.edu.im.imservice.event.ClickModelEvent;
import com.melrovan.edu.im.imservice.event.SessionEvent;
import com.melrovan.edu.im.imservice.event.SocketEvent;
import com.melrovan.edu.im.imservice.manager.IMLoginManager;
import com.melrovan.edu.im.imservice.service.ImLoginService;
import com.melrovan.edu.im.utils.NetworkUtil;
import com.melrovan.edu.noobieUI.base.BaseActivity;
import com.melrovan.edu.noobieUI.fragment.entrance.CustomInfoFragment;
import com.melrovan.edu.noobieUI.fragment.entrance.FriendCircleFragment;
import com.melrovan.edu.noobieUI.fragment.entrance.ImEntranceFragment;
import com.melrovan.edu.noobieUI.fragment.entrance.StudyCourseMainFragment;
import com.melrovan.edu.noobieUI.fragment.entrance.SubscribeCourseFragmentV2;
import com.melrovan.edu.noobieUI.fragment.entrance.UnsubscribeCourseFragmentV2;
import com.melrovan.edu.service.apkUpdate.UpdateService;
import com.melrovan.edu.utils.CacheUtil;
import com.melrovan.edu.utils.FragmentHelper;
import com.melrovan.edu.utils.GeTuiUtil;
import com.melrovan.edu.utils.GsonUtil;
import com.melrovan.edu.utils.LogUtil;
import com.melrovan.edu.utils.cookies.CookiesManager;
import com.melrovan.edu.view.DialogMaker;
import com.rensaren.sdk.android.model.UploadAccessData;
import com.rensaren.sdk.android.model.UploadFileConfig;
import com.rensaren.sdk.android.util.OssCacheUtil;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * 主界面<br>
 */
public class MainActivity extends BaseActivity {

    /**
     * Bottom navigation bar; the checked-change listener set in initEvent decides which fragment
     * is shown.
     */
    @BindView(R.id.radio_group_navigate_bar)
    RadioGroup naviRadioGroup;

    /**
     * Study tab button; checking it in onCreate and onStart makes the bar listener show the study
     * fragment.
     */
    @BindView(R.id.rss_btn)
    RadioButton rssBtn;

    /**
     * Unread badge driven by setUnreadNotify: hidden at zero, otherwise showing the count capped
     * at 99+.
     */
    @BindView(R.id.unread_msg_count_text)
    TextView unreadMsgCountText;

    /**
     * Toggled by showNewCousreNotify between VISIBLE and INVISIBLE, so it keeps its layout space
     * while hidden.
     */
    @BindView(R.id.new_course_hint_img)
    View newCourseHintImg;

    private StudyCourseMainFragment studyCourseMainFragmentV3;
    private CustomInfoFragment customInfoFragment;
    private SubscribeCourseFragmentV2 subscribeCourseFragmentV2;
    private UnsubscribeCourseFragmentV2 unsubscribeCourseFragmentV2;
    private FriendCircleFragment friendCircleFragment;
    private ImEntranceFragment imFragment;

    /**
     * Every fragment the bar can show, in creation order; switchFragment passes the whole list to
     * FragmentHelper together with the target.
     */
    private ArrayList<Fragment> fragmentList;
    /**
     * Created before getUploadFileConfig runs, so its failure callbacks always have a handler to
     * post retries to.
     */
    private StaticHandler staticHandler;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    // -----------onBackprees之间间隔
    private static final int TIME_EXIT = 2000;
    /**
     * Time of the last back press that only showed the exit hint; it starts at 0, so the first
     * press never exits.
     */
    private long mBackPressed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        staticHandler = new StaticHandler(this);

        // 绑定视图
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy; the onEventMainThread methods below
        // receive events only while registered.
        EventBus.getDefault().register(this);

        checkUpdate();

        getUploadFileConfig();

        // initView must run before initEvent and the setChecked call, because the listener
        // switches to fragments that initView creates.
        initView();
        initEvent();
        // Checking the button fires the bar listener, which posts ClickStudyModel and shows the
        // study fragment as the first page.
        rssBtn.setChecked(true);

        // With a network, the IM login starts only after a successful auto login, and not at all
        // when no account is cached; offline it starts at once.
        if (NetworkUtil.isNetWorkAvalible(context)) {
            autoLogin();
        } else
            //启动Im登陆
            ImLoginService.startActionLogin(this.activity);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Re-selects the study tab when the inherited lastStatusIsAppForeground flag is false.
        if (!lastStatusIsAppForeground) {
            rssBtn.setChecked(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != staticHandler) {
            // Drops any queued five-second retries so they do not run after the activity is
            // destroyed.
            staticHandler.removeCallbacksAndMessages(null);
        }
        if(EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CacheUtil.isLogined();
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // 不恢复保存的状态
    }

    /**
     * Sends the cached account name and password to the server and starts the IM login service on
     * success; a failure response is routed to onError, so both failure paths only log.
     */
    private void autoLogin() {
        // 自动登陆
        Account account = CacheUtil.getAccount();
        if (account != null) {
            MelrovanAPI.autoLogin(account.getAccount(), account.getPwd(), new QueryCallback() {
                @Override
                public void onSuccess(ResponseEntity responseEntity) throws Exception {
                    LogUtil.e(TAG, "自动登陆成功" + responseEntity.getMsg());
                    //启动Im登陆
                    ImLoginService.startActionLogin(MainActivity.this.activity);
                }

                @Override
                public void onFailure(ResponseEntity responseEntity) {
                    onError(responseEntity.getMsg());
                }

                @Override
                public void onError(String msg) {
                    LogUtil.e(TAG, "自动登陆异常" + msg);
                }
            });
        }
    }

    /**
     * Creates the fragments once per activity instance; the order in which they are added is the
     * order FragmentHelper receives them.
     */
    private void initView() {
        studyCourseMainFragmentV3 = new StudyCourseMainFragment();
        customInfoFragment = new CustomInfoFragment();

        unsubscribeCourseFragmentV2 = new UnsubscribeCourseFragmentV2();

        friendCircleFragment = new FriendCircleFragment();
        imFragment = new ImEntranceFragment();

        fragmentList = new ArrayList<Fragment>();
        fragmentList.add(studyCourseMainFragmentV3);
        fragmentList.add(customInfoFragment);
        fragmentList.add(imFragment);
        fragmentList.add(friendCircleFragment);
        fragmentList.add(unsubscribeCourseFragmentV2);
    }

    private void initEvent() {
        naviRadioGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Friend circle, IM and personal tabs check the login cache first. When
                        // logged out, they check the study button again, which re-enters this
                        // listener with rss_btn and shows the study fragment, and then they open
                        // LoginActivity.
                        switch (checkedId) {
                            case R.id.rss_btn:
                                EventBus.getDefault().post(ClickModelEvent.ClickStudyModel);
                                // 我的课程
                                switchFragment(studyCourseMainFragmentV3);

                                break;
                            case R.id.discover_btn:
                                // The discover tab needs no login and posts no click event.
                                switchFragment(unsubscribeCourseFragmentV2);
                                break;
                            case R.id.friend_circle_btn:
                                if (CacheUtil.isLogined()) {
                                    // 朋友圈
                                    EventBus.getDefault().post(ClickModelEvent.ClickFriendCircleModel);
                                    switchFragment(friendCircleFragment);
                                } else {
                                    group.check(R.id.rss_btn);
                                    startActivity(new Intent(activity, LoginActivity.class));
                                }
                                break;
                            case R.id.im_btn:

                                // im首页
                                if (CacheUtil.isLogined()) {
                                    EventBus.getDefault().post(ClickModelEvent.ClickIMModel);
                                    switchFragment(imFragment);
                                } else {
                                    group.check(R.id.rss_btn);
                                    startActivity(new Intent(activity, LoginActivity.class));
                                }
                                break;
                            case R.id.my_btn:
                                if (CacheUtil.isLogined()) {
                                    // 个人中心
                                    EventBus.getDefault().post(ClickModelEvent.ClickCustomInfoModel);
                                    switchFragment(customInfoFragment);
                                } else {
                                    group.check(R.id.rss_btn);
                                    startActivity(new Intent(activity, LoginActivity.class));
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * Shows the target in the home_page_navi_fragment_layout container through FragmentHelper,
     * which is given the full fragment list.
     */
    private void switchFragment(Fragment targetFragment) {
        FragmentHelper.switchFragmentWithShowAndHide(R.id.home_page_navi_fragment_layout, fragmentManager, targetFragment, fragmentList);
    }

    /**
     * 设置未读消息
     */
    public void setUnreadNotify(int unreadNum) {
        LogUtil.d(TAG, "im unreadNum  =" + unreadNum);
        // Example: 0 hides the badge, 42 shows "42" and 150 shows "99+"; a negative count is shown
        // as its number, since only values above 99 are capped.
        if (unreadNum == 0) {
            unreadMsgCountText.setVisibility(View.INVISIBLE);
        } else {
            String unReadMsgCountString = "99+";

            if (unreadNum <= 99) {
                unReadMsgCountString = Integer.toString(unreadNum);
            }
            unreadMsgCountText.setText(unReadMsgCountString);
            unreadMsgCountText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 是否显示有新课程
     *
     * @param needShow
     */
    public void showNewCousreNotify(boolean needShow) {
        if (needShow) {
            newCourseHintImg.setVisibility(View.VISIBLE);
        } else {
            newCourseHintImg.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * EventBus calls this on the main thread; only MSG_SERVER_KICK_OUT is handled, and other
     * socket events are ignored.
     */
    public void onEventMainThread(SocketEvent socketEvent) {
        switch (socketEvent) {
            // Teardown order: local lessons, server session, push alias, caches, IM login and
            // cookies are cleared first; then LoginActivity is started with the
            // first-login-register action, and exitSystemExclude is called with LoginActivity's
            // simple name.
            case MSG_SERVER_KICK_OUT:
                LogUtil.i(TAG, "device is kick out");
                //kick out 跳回登录界面
                DBInterfaceDao.deleteAllLesson();
                MelrovanAPI.logout();
                //解除个推绑定
                GeTuiUtil.unbindAlias();
                //清除所有缓存
                CacheUtil.clearAllCache();
                //登出
                IMLoginManager.instance().setKickout(false);
                IMLoginManager.instance().logOut();
                //清除cookies
                CookiesManager.cookieStore.removeAll();
                Toast.makeText(context, "您的的账号在其他设备登录了", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(activity, LoginActivity.class);
                intent.setAction("com.melrovan.edu.ACTION_FIRST_LOGIN_REGISTER");
                startActivity(intent);
                sysApplication.exitSystemExclude(LoginActivity.class.getSimpleName());
                break;
        }
    }

    public void onEventMainThread(SessionEvent sessionEvent) {
        // Any session event recomputes the badge from the session manager's total unread count
        // rather than adjusting it by a delta.
        setUnreadNotify(SysApplication.imService.getSessionManager().getTotalUnreadCount());
    }

    public void onEventMainThread(ModuleJumpEvent moduleJumpEvent) {
        switch (moduleJumpEvent) {
            case MODULE_JUMP_EVENT_CUSTOM:
                // 个人中心
                findViewById(R.id.my_btn).performClick();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Two presses within TIME_EXIT exit. A first press at 10000 ms stores 10000; a second at
        // 11500 ms gives 12000 > 11500, so default back handling runs. A second press at 12500 ms
        // only shows the hint again and restarts the window.
        if (mBackPressed + TIME_EXIT > System.currentTimeMillis()) {
            super.onBackPressed();
            return;
        } else {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
        }
        mBackPressed = System.currentTimeMillis();
    }

    /**
     * Reads force, remind and downloadurl from the config data. optString yields an empty string
     * for missing keys, so a config without force falls to the default case and no dialog appears.
     * Failure and error responses are ignored.
     */
    private void checkUpdate() {
        MelrovanAPI.getConfig(new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity entity) throws Exception {
                // A data string that is not a JSON object makes this constructor throw, leaving
                // onSuccess without showing any dialog.
                JSONObject json = new JSONObject(entity.getData());
                //强制更新
                String force = json.optString("force");
                //更新说明
                String remind = json.optString("remind");
                //下载地址
                final String downloadUrl = json.optString("downloadurl");

                switch (force) {
                    // Y forces the update and R offers it; N and any other value do nothing.
                    case "Y":
                        updateApk(downloadUrl, true, remind);
                        break;
                    case "R"://可选更新
                        updateApk(downloadUrl, false, remind);
                        break;
                    case "N":
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailure(ResponseEntity entity) {

            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    /**
     * Shows a two-button dialog with the server's remind text. Confirming starts UpdateService
     * with the URL under Key_Down_Url; for a forced update both buttons then call exitSystem,
     * while declining an optional update does nothing more here.
     */
    private void updateApk(final String updateUrl, final boolean isForceUpdate, String remind) {
        DialogMaker.coupleButtonDialog("升级提示", remind, null, null, activity,
                new DialogMaker.DialogStatusListener() {

                    @Override
                    public void onPositiveClick() {
                        super.onPositiveClick();
                        Intent service = new Intent(activity, UpdateService.class);
                        service.putExtra("Key_Down_Url", updateUrl);
                        activity.startService(service);
                        if (isForceUpdate) {
                            // 关闭应用
                            SysApplication.getInstance().exitSystem();
                        }
                    }

                    @Override
                    public void onNegativeClick() {
                        super.onNegativeClick();
                        if (isForceUpdate) {
                            // 关闭应用
                            SysApplication.getInstance().exitSystem();
                        }
                    }
                });
    }

    //重试获取上传凭证的消息
    private static final int RETYR_GET_UPLOAD_FILE_CONFIG = 99;

    /**
     * Handler message codes: 99 reruns getUploadFileConfig, and 100 rereads the cached file config
     * and reruns getUploadAccessData with its code.
     */
    private static final int RETYR_GET_UPLOAD_ACCESS_DATA = 100;

    /**
     * Static nested class that holds the activity through a WeakReference, so a pending delayed
     * retry does not keep a finished activity reachable; messages that arrive after the activity
     * is collected are dropped.
     */
    private static class StaticHandler extends Handler {
        WeakReference<MainActivity> weakReference;

        public StaticHandler(MainActivity mainActivity) {
            weakReference = new WeakReference<>(mainActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MainActivity mainActivity = weakReference.get();
            if (mainActivity == null) return;
            switch (msg.what) {
                case RETYR_GET_UPLOAD_FILE_CONFIG:
                    mainActivity.getUploadFileConfig();
                    break;
                case RETYR_GET_UPLOAD_ACCESS_DATA:
                    // Retries the access-data step from the config cached by getUploadFileConfig;
                    // with no cached config or an empty code, nothing is retried.
                    UploadFileConfig uploadFileConfig = OssCacheUtil.getUploadFileConfig(mainActivity);
                    if (uploadFileConfig != null) {
                        String code = uploadFileConfig.getCode();
                        if (!TextUtils.isEmpty(code)) mainActivity.getUploadAccessData(code);
                    }
                    break;
            }
        }
    }

    /**
     * 获取上传文件配置
     */
    private void getUploadFileConfig() {
        // First step of upload setup: a config with a non-empty code is cached and access data is
        // requested. A null config, failure or error retries after 5 seconds with no retry limit,
        // while a config with an empty code stops here without retrying.
        MelrovanAPI.getUploadFileConfig(new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity entity) throws Exception {
                UploadFileConfig uploadFileConfig = GsonUtil.fromJson(entity.getData(), UploadFileConfig.class);
                if (uploadFileConfig != null) {
                    String code = uploadFileConfig.getCode();
                    if (!TextUtils.isEmpty(code)) {
                        OssCacheUtil.saveUploadFileConfig(context, uploadFileConfig);
                        getUploadAccessData(code);
                    }
                } else {
                    //防止获取出错，重试
                    staticHandler.sendEmptyMessageDelayed(RETYR_GET_UPLOAD_FILE_CONFIG, 5 * 1000);
                }
            }

            @Override
            public void onFailure(ResponseEntity entity) {
                staticHandler.sendEmptyMessageDelayed(RETYR_GET_UPLOAD_FILE_CONFIG, 5 * 1000);
            }

            @Override
            public void onError(String msg) {
                staticHandler.sendEmptyMessageDelayed(RETYR_GET_UPLOAD_FILE_CONFIG, 5 * 1000);
            }
        });
    }

    /**
     * 根据code获取上传凭证
     */
    private void getUploadAccessData(final String code) {
        MelrovanAPI.getUploadAccessData(code, new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity entity) throws Exception {
                UploadAccessData uploadAccessData = GsonUtil.fromJson(entity.getData(), UploadAccessData.class);
                if (uploadAccessData != null) {
                    // The expiration is converted only when uploadType is 2 and the expiration is
                    // non-empty, and only then is the code stored on the data; every non-null
                    // result is cached, converted or not.
                    if (uploadAccessData.getUploadType() == 2) {
                        //处理阿里oss时间
                        String expiration = uploadAccessData.getExpiration();
                        if (!TextUtils.isEmpty(expiration)) {
                            // A value such as yyyy-MM-ddT10:00:00Z becomes yyyy-MM-dd 10:00:00. It
                            // is parsed as UTC+8 time, then 8 hours are added, giving the instant
                            // 10:00:00 UTC. The result is stored in epoch seconds, not
                            // milliseconds.
                            String newExpiration = expiration.replace("T", " ").replaceAll("Z", "");
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                            // parse throws ParseException for text not matching yyyy-MM-dd
                            // HH:mm:ss, which leaves onSuccess before anything is cached.
                            Date date = simpleDateFormat.parse(newExpiration);
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(date);
                            calendar.add(Calendar.HOUR_OF_DAY, 8);
                            long TTL = calendar.getTimeInMillis() / 1000;
                            LogUtil.d(TAG, "阿里云处理时间:" + TTL);
                            uploadAccessData.setExpirationLong(TTL);
                            uploadAccessData.setCode(code);
                        }
                    }
                    OssCacheUtil.saveUploadAccessData(context, uploadAccessData);
                } else {
                    //防止获取出错，重试
                    staticHandler.sendEmptyMessageDelayed(RETYR_GET_UPLOAD_ACCESS_DATA, 5 * 1000);
                }
            }

            @Override
            public void onFailure(ResponseEntity entity) {
                // Failures retry through message 100, which works only once a file config with a
                // non-empty code has been cached.
                staticHandler.sendEmptyMessageDelayed(RETYR_GET_UPLOAD_ACCESS_DATA, 5 * 1000);
            }

            @Override
            public void onError(String msg) {
                staticHandler.sendEmptyMessageDelayed(RETYR_GET_UPLOAD_ACCESS_DATA, 5 * 1000);
            }
        });
    }

    /**
     * Repeats the request and handling of getUploadFileConfig, including caching, the access-data
     * step and the retry on message 99.
     */
    private void getCompOrgId() {
        MelrovanAPI.getUploadFileConfig(new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity entity) throws Exception {
                UploadFileConfig uploadFileConfig = GsonUtil.fromJson(entity.getData(), UploadFileConfig.class);
                if (uploadFileConfig != null) {
                    String code = uploadFileConfig.getCode();
                    if (!TextUtils.isEmpty(code)) {
                        OssCacheUtil.saveUploadFileConfig(context, uploadFileConfig);
                        getUploadAccessData(code);
                    }
                } else {
                    //防止获取出错，重试
                    staticHandler.sendEmptyMessageDelayed(RETYR_GET_UPLOAD_FILE_CONFIG, 5 * 1000);
                }
            }

            @Override
            public void onFailure(ResponseEntity entity) {
                staticHandler.sendEmptyMessageDelayed(RETYR_GET_UPLOAD_FILE_CONFIG, 5 * 1000);
            }

            @Override
            public void onError(String msg) {
                staticHandler.sendEmptyMessageDelayed(RETYR_GET_UPLOAD_FILE_CONFIG, 5 * 1000);
            }
        });
    }

}
