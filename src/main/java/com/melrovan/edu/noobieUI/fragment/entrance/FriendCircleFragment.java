/*
 * Shows a paged feed of discussion posts in a pull-to-refresh list, and lets the user like posts,
 * reply to them, delete or recall them, and publish new ones through a picker dialog. The
 * fromAction argument selects public or private mode; that choice controls which loader runs,
 * whether the inline comment box is wired up, and the audit status passed when publishing. Loads
 * go through BackStage, append to circleItemV2List, and then redraw through circleAdapterV2. The
 * adapter reports taps back through the CircleContract.View callbacks, which change that same list
 * in place and send the matching MelrovanAPI request. A score panel for logged-in users is
 * refreshed on resume and when a ClickFriendCircleModel event arrives.
 */
package com.melrovan.edu.noobieUI.fragment.entrance;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.melrovan.edu.Bean.Account;
import com.melrovan.edu.Bean.Intergral.Intergral;
import com.melrovan.edu.R;
import com.melrovan.edu.backstage.BackStage;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.http.bean.ResponseEntity;
import com.melrovan.edu.http.callback.QueryCallback;
import com.melrovan.edu.im.imservice.event.ClickModelEvent;
import com.melrovan.edu.im.imservice.event.UserInfoEvent;
import com.melrovan.edu.noobieUI.activity.IntergralActivity;
import com.melrovan.edu.noobieUI.activity.PostImagesActivityV2;
import com.melrovan.edu.noobieUI.base.BaseFragment;
import com.melrovan.edu.utils.CacheUtil;
import com.melrovan.edu.utils.DisplayUtils;
import com.melrovan.edu.utils.GsonUtil;
import com.melrovan.edu.utils.StringUtil;
import com.melrovan.edu.utils.ToastUtil;
import com.melrovan.edu.utils.keyboard.KeyboardStatusDetector;
import com.melrovan.edu.view.DialogMaker;
import com.quasavan.friendcircle.model.CircleItem;
import com.quasavan.friendcircle.model.CircleItemV2;
import com.quasavan.friendcircle.model.CommentConfig;
import com.quasavan.friendcircle.model.CommentItem;
import com.quasavan.friendcircle.model.FavortItem;
import com.quasavan.friendcircle.model.PublishOption;
import com.quasavan.friendcircle.mvp.contract.CircleContract;
import com.quasavan.friendcircle.mvp.presenter.CirclePresenter;
import com.quasavan.friendcircle.ui.adapter.CircleAdapterV2;
import com.quasavan.friendcircle.ui.adapter.PublishTypeRecyclerviewAdapter;
import com.quasavan.friendcircle.util.MultiImageSelectorV2;
import com.quasavan.mmkv.MmkvCacheUtil;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Predicate;

public class FriendCircleFragment extends BaseFragment implements CircleContract.View {

    /**
     * Argument key and its two values, read in rootView to set fromAction; a missing key or
     * missing arguments leaves public mode in effect.
     */
    public static final String KEY_ACITON = "KEY_ACITON";
    public static final String ACTION_PUBLIC = "ACTION_PUBLIC";
    public static final String ACTION_PRIVATE = "ACTION_PRIVATE";


    @BindView(R.id.recyclerView_friend_circle)
    XRecyclerView recyclerViewFriendCircle;

    @BindView(R.id.editTextBodyLl)
    LinearLayout editTextBody;
    @BindView(R.id.circleEt)
    EditText editText;
    @BindView(R.id.sendIv)
    ImageView sendIv;

    @BindView(R.id.right_img)
    ImageView imageViewRightImage;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.bodyLayout)
    LinearLayout bodyLayout;

    @BindView(R.id.jifeng_backview)
    LinearLayout intergralBackView;

    @BindView(R.id.jifeng_textView)
    TextView jifengTV;

    @BindView(R.id.study_intergraltextView)
    TextView studyTV;

    @BindView(R.id.teach_intergraltextView)
    TextView teachTV;

    @BindView(R.id.vline)
    View vLineView;

    @BindView(R.id.hline)
    View hLineView;

    @BindView(R.id.v_head_bar)
    View vHeadBar;

    /**
     * Created in initView and shared with the adapter, so the adapter's taps and the send button
     * both reach the same presenter.
     */
    private CirclePresenter presenter;
    private LinearLayoutManager linearLayoutManager;
    private Account account;
    private String loginUserId;
    /**
     * Backing list handed to the adapter once in initView; every later change mutates this
     * instance in place and then calls notifyDataSetChanged, so it must never be reassigned.
     */
    private List<CircleItemV2> circleItemV2List = new ArrayList<>();
    private CircleAdapterV2 circleAdapterV2;
    /**
     * Stays true only until the first onResume, so that first resume skips refreshUserInfo;
     * initView has already given the adapter the same cached values at that point.
     */
    private boolean isFirstIntoView = true;
    /**
     * Pagination state: currPage is the last page loaded successfully, and hasMore turns false
     * once a page comes back empty, which stops further load-more requests.
     */
    private int FIRST_PAGE = 1;
    private int currPage = 1;
    private boolean hasMore = true; //是否有更多数据


    private int selectCircleItemH;
    private int selectCommentItemOffset;

    /**
     * Reply target captured when the comment box opens and passed to presenter.addComment on send;
     * it is cleared to null each time the box is hidden.
     */
    private CommentConfig commentConf;
    private int editTextBodyHeight;
    private int currentKeyboardH;
    private int screenHeight;
    /**
     * Height of the host's bottom bar captured before any collapse, so hideBottomBar can put it
     * back after setting it to 0.
     */
    private int bottomNavBarOrigHeight = 0;



    private static final int REQUEST_IMAGE = 1001;

    /**
     * Rebuilt on every tap of the right image; it is kept here so a publish-option click can
     * dismiss the dialog that is currently open.
     */
    private MaterialDialog publishOptionDialog;
    private PublishTypeRecyclerviewAdapter publishTypeRecyclerviewAdapter;

    private String fromAction = ACTION_PUBLIC;

    private View bottomNavBar;

    private boolean isPublic() {
        return ACTION_PUBLIC.equals(fromAction);
    }

    /**
     * Public mode yields 2 and private mode yields 0; this is forwarded unchanged to
     * PostImagesActivityV2 on every publish path.
     */
    private int getAuditStatus() {
        return isPublic() ? 2 : 0;
    }

    @Override
    protected View rootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The bar belongs to the host activity and may be absent, so every later use of
        // bottomNavBar checks it for null.
        bottomNavBar = getActivity().findViewById(R.id.radio_group_navigate_bar);
        if (null != bottomNavBar) {
            bottomNavBarOrigHeight = bottomNavBar.getLayoutParams().height;
        }

        rootView = inflater.inflate(R.layout.fragment_friend_circle, null);
        ButterKnife.bind(this, rootView);
        // The account and the argument must be read before initView, because initView passes
        // loginUserId and isPublic() to the adapter and chooses listeners by mode.
        account = CacheUtil.getAccount();
        if (null != account) loginUserId = account.getId();

        Bundle args = getArguments();
        if (null != args) {
            fromAction = args.getString(KEY_ACITON, ACTION_PUBLIC);
        }

        // Order matters: initView creates the adapter and presenter, initData issues the first
        // page-1 load into it, and initEvent registers listeners and the EventBus subscription.
        initView();
        initData();
        initEvent();
        return rootView;
    }

    @Override
    protected void initView() {
        super.initView();

        titleText.setText("分享");

        Typeface fontFace = Typeface.createFromAsset(context.getAssets(), "font/SIYUANST-Bold.otf");
        titleText.setTypeface(fontFace);

        linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerViewFriendCircle.setLayoutManager(linearLayoutManager);



        // The inline comment box is only wired in public mode; in private mode the header bar is
        // hidden and the touch, send and keyboard listeners are never attached.
        if (isPublic()) {
            recyclerViewFriendCircle.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // While the comment box is open, the first touch on the list only closes it
                    // and consumes the event; when the box is closed, returning false lets the
                    // list scroll normally.
                    if (editTextBody.getVisibility() == View.VISIBLE) {
                        updateEditTextBodyVisible(View.GONE, null);
                        return true;
                    }
                    return false;
                }
            });

            sendIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (presenter != null) {
                        // Trimmed empty text shows a toast and returns early, so the box stays
                        // open for editing; otherwise the comment is sent with the reply target
                        // saved in commentConf.
                        String content = editText.getText().toString().trim();
                        if (TextUtils.isEmpty(content)) {
                            Toast.makeText(context, "评论内容不能为空...", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        presenter.addComment(content, commentConf);
                    }
                    // Runs after a send, and also when the presenter is null, so the box always
                    // closes unless the text was empty.
                    updateEditTextBodyVisible(View.GONE, null);
                }
            });

            // Keyboard show and hide events are only logged; layout changes for the keyboard
            // depend on the soft input mode set in onResume and onHiddenChanged.
            KeyboardStatusDetector.listen(getActivity(), new KeyboardStatusDetector.OnSoftKeyBoardChangeListener() {
                @Override
                public void keyBoardShow(int height) {
                    Log.i("keyboard", Integer.toString(height));
                }

                @Override
                public void keyBoardHide(int height) {
                    Log.i("keyboard", Integer.toString(height));
                }
            });



        } else {
            vHeadBar.setVisibility(View.GONE);
        }

        // Profile values come from the MMKV "DICKEY_LOGIN" store and seed the adapter's header;
        // refreshUserInfo re-reads these same four keys later.
        String nick = MmkvCacheUtil.getStringValue("DICKEY_LOGIN", "LOGIN_NICK");
        String loginAvatar = MmkvCacheUtil.getStringValue("DICKEY_LOGIN", "LOGIN_AVATAR");
        String loginCoverImage = MmkvCacheUtil.getStringValue("DICKEY_LOGIN", "COMP_ORG_COVERIMAGE");
        String loginGXQM = MmkvCacheUtil.getStringValue("DICKEY_LOGIN", "LOGIN_SIGNATURE");
        circleAdapterV2 = new CircleAdapterV2(activity, loginUserId, nick, loginAvatar, loginCoverImage, loginGXQM, isPublic());

        presenter = new CirclePresenter(this);
        circleAdapterV2.setCirclePresenter(presenter);

        // Binds the shared list before the first load, so results appended by addData appear after
        // notifyDataSetChanged without the adapter being set again.
        circleAdapterV2.setDatas(circleItemV2List);
        recyclerViewFriendCircle.setAdapter(circleAdapterV2);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {//如果页面从显示到不显示，或从不显示到否显示时会调用此方法
        super.onHiddenChanged(hidden);
        Log.i(TAG, "onHiddenChanged  hidden = " + hidden);

        // Both directions close the comment box and keyboard. Hiding switches the window to pan
        // mode and calls hideBottomBar(false), which restores the bar if the comment box had
        // collapsed it; showing switches back to resize mode.
        editTextBody.setVisibility(View.GONE);
        DisplayUtils.hideSoftInput(editText.getContext(), editText);
        if (hidden) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            hideBottomBar(!hidden);
        } else {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    /**
     * Chooses the score panel layout from the cached account flag: "1" shows both dividers and
     * both score lines in smaller text, and anything else shows only the study score at a larger
     * size. It then starts the score request.
     */
    private void isTeacher() {
        Account account = CacheUtil.getAccount();
        String isTeacher = account.getIsTeacher();
        if (isTeacher.equals("1")) {
            //是老师
            account.setIsTeacher("1");
            vLineView.setVisibility(View.VISIBLE);
            hLineView.setVisibility(View.VISIBLE);
            teachTV.setVisibility(View.VISIBLE);
            studyTV.setVisibility(View.VISIBLE);
            studyTV.setTextSize(12);
            teachTV.setTextSize(12);
            jifengTV.setTextSize(10);
        } else {
            //不是老师
            account.setIsTeacher("0");
            vLineView.setVisibility(View.GONE);
            hLineView.setVisibility(View.GONE);
            teachTV.setVisibility(View.GONE);
            studyTV.setVisibility(View.VISIBLE);
            studyTV.setTextSize(23);
            jifengTV.setTextSize(8);
        }

        loadIntergralData();
    }

    private void loadIntergralData() {
        // Every outcome fills the same views: a response with code 0 is parsed into Intergral,
        // while any other code, a failure or an error falls back to "0". The teacher flag is read
        // again at callback time to choose between the two-line and one-line format.
        MelrovanAPI.getUserIntergralValue(new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity responseEntity) throws Exception {
                String studyegral = "0";
                String teachintergral = "0";
                Gson gson = new Gson();
                if (responseEntity.getCode() == 0) {
                    Intergral initIntergral = gson.fromJson(responseEntity.getData(), Intergral.class);
                    studyegral = String.valueOf(initIntergral.getStudyIntegral());
                    teachintergral = String.valueOf(initIntergral.getTeachingIntegral());
                }
                if (CacheUtil.getAccount().getIsTeacher().equals("1")) {
                    teachTV.setText("教 " + teachintergral);
                    studyTV.setText("学 " + studyegral);
                } else {
                    studyTV.setText(studyegral);
                }
            }

            @Override
            public void onFailure(ResponseEntity responseEntity) {
                //当作取数据失败时根据账号是老师/学生 显示逻辑去处理  0分显示
                if (CacheUtil.getAccount().getIsTeacher().equals("1")) {
                    teachTV.setText("教 " + "0");
                    studyTV.setText("学 " + "0");
                } else {
                    studyTV.setText("0");
                }
            }

            @Override
            public void onError(String error) {
                //当作取数据失败时根据账号是老师/学生 显示逻辑去处理  0分显示
                if (CacheUtil.getAccount().getIsTeacher().equals("1")) {
                    teachTV.setText("教 " + "0");
                    studyTV.setText("学 " + "0");
                } else {
                    studyTV.setText("0");
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");

        // The score panel is shown, and its data reloaded, only for a logged-in user;
        // onEventMainThread for ClickFriendCircleModel repeats this same check.
        if (CacheUtil.isLogined()) {
            intergralBackView.setVisibility(View.VISIBLE);
            isTeacher();
        } else {
            intergralBackView.setVisibility(View.GONE);
        }

        if (isFirstIntoView) {
            isFirstIntoView = false;
        } else {
            refreshUserInfo();
        }

        // Resize mode makes the window shrink when the soft keyboard opens, which keeps the bottom
        // comment box visible; onHiddenChanged switches to pan mode while the fragment is hidden.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onDestroy() {
        // Balances the register call at the end of initEvent, so events are not delivered to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * greenrobot EventBus delivers events to methods named onEventMainThread on the main thread; a
     * USER_INFO_UPDATE reloads the feed from page 1.
     */
    public void onEventMainThread(UserInfoEvent event) {

        switch (event) {

            case USER_INFO_UPDATE:
                refreshData();
                break;

        }
    }

    public void onEventMainThread(ClickModelEvent event) {
        switch (event) {
            case ClickFriendCircleModel: {
                if (CacheUtil.isLogined()) {
                    intergralBackView.setVisibility(View.VISIBLE);
                    isTeacher();
                } else {
                    intergralBackView.setVisibility(View.GONE);
                }
            }
            break;
        }
    }

    /**
     * Collapses the host's bottom bar by setting its height to 0 and hides its hint view.
     * Restoring puts the saved height back only when the current height is 0, so a bar that was
     * never collapsed keeps its size.
     */
    private void hideBottomBar(boolean hide) {
        if (hide) {
            if (null != bottomNavBar) {
                bottomNavBar.getLayoutParams().height = 0;
                getActivity().findViewById(R.id.radio_group_navigate_bar_hint).setVisibility(View.GONE);
            }
        } else {
            if (null != bottomNavBar && 0 == bottomNavBar.getLayoutParams().height) {
                bottomNavBar.getLayoutParams().height = bottomNavBarOrigHeight;
            }
            if (null != bottomNavBar) {
                getActivity().findViewById(R.id.radio_group_navigate_bar_hint).setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    protected void initData() {
        super.initData();
        refreshData();

    }

    /**
     * Always reloads page 1 from the endpoint for the current mode; addData clears the list for
     * page 1, so the result replaces the feed.
     */
    public void refreshData() {
        if (isPublic()) {
            getMyDiscuss(FIRST_PAGE, 1);
        } else {
            getDiscussStudy(FIRST_PAGE, 1);
        }
    }

    public void refreshDataToTop() {
        if (isPublic()) {
            getMyDiscuss(FIRST_PAGE, 1);
        } else {
            getDiscussStudy(FIRST_PAGE, 1);
        }
    }


    @Override
    protected void initEvent() {
        super.initEvent();


        intergralBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, IntergralActivity.class);
                startActivity(intent);
            }
        });

        // Pull-to-refresh re-reads the cached profile and reloads page 1. Load-more asks for
        // currPage + 1 only while hasMore is true: with currPage 3 it requests page 4, and if that
        // page comes back empty, later load-more gestures only show a toast.
        recyclerViewFriendCircle.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshUserInfo();
                refreshData();
            }

            @Override
            public void onLoadMore() {
                if (hasMore) {//如果有更多数据 再去加载
                    if (isPublic()) {
                        getMyDiscuss(currPage + 1, 0);
                    } else {
                        getDiscussStudy(currPage + 1, 0);
                    }
                } else {//没有更多数据 提示用户
                    // The loading footer must be ended here too, because no request is made that
                    // would end it.
                    recyclerViewFriendCircle.loadMoreComplete();
                    ToastUtil.showToastShort(activity, getString(R.string.no_more_data));
                }
            }
        });

        List<PublishOption> publishOptionList = PublishOption.getPublishOptionList();
        publishTypeRecyclerviewAdapter = new PublishTypeRecyclerviewAdapter(publishOptionList);
        publishTypeRecyclerviewAdapter.setOnItemclickListener(new PublishTypeRecyclerviewAdapter.ItemClickListener() {
            @Override
            public void onItemClick(PublishOption publishOption) {
                if (publishOptionDialog != null && publishOptionDialog.isShowing()) {
                    publishOptionDialog.dismiss();
                }
                // Types 0 and 1 need the camera. Without the permission, this tap only requests it
                // with request code 1 and does not launch the post screen. Type 2 opens the
                // multi-image selector, limited to 9 images, with request code 2; onActivityResult
                // handles its result.
                int publishType = publishOption.getType();
                switch (publishType) {
                    case 0:
                    case 1:
                        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 1);
                        } else {
                            PostImagesActivityV2.startActivity(activity, publishType, getAuditStatus(), null, FriendCircleFragment.this, fromAction);
                        }
                        break;

                    case 2:
                        // 多选
                        MultiImageSelectorV2.create()
                                .showCamera(true)
                                .count(9)
                                .multi()
                                .start(context, FriendCircleFragment.this, 2);
                        break;
                }
            }
        });

        // The fragment itself is the click listener; onClick reacts only to R.id.right_img.
        imageViewRightImage.setOnClickListener(this);

        EventBus.getDefault().register(this);
    }

    /**
     * Pushes the latest cached nick, avatar, cover image and signature into the adapter. Callers
     * refresh or redraw the list afterwards, since this method does not notify the adapter.
     */
    private void refreshUserInfo() {
        String loginNick = MmkvCacheUtil.getStringValue("DICKEY_LOGIN", "LOGIN_NICK");
        circleAdapterV2.setLoginUserName(loginNick);

        String loginAvatar = MmkvCacheUtil.getStringValue("DICKEY_LOGIN", "LOGIN_AVATAR");
        circleAdapterV2.setLoginUserAvatar(loginAvatar);

        String loginCoverImage = MmkvCacheUtil.getStringValue("DICKEY_LOGIN", "COMP_ORG_COVERIMAGE");
        circleAdapterV2.setCoverImage(loginCoverImage);

        String loginGXQM = MmkvCacheUtil.getStringValue("DICKEY_LOGIN", "LOGIN_SIGNATURE");
        circleAdapterV2.setLoginUserSignInfo(loginGXQM);
    }

    @Override
    public void update2loadData(int loadType, List<CircleItem> datas) {

    }

    /**
     * The second argument is compared with FIRST_PAGE, and callers pass the page number here, so
     * page 1 clears the list and re-enables hasMore. Any later page is appended. A null or empty
     * page clears hasMore, and on page 1 that leaves the feed empty.
     */
    private void addData(List<CircleItemV2> datas, int loadDataType) {
        if (FIRST_PAGE == loadDataType) {
            circleItemV2List.clear();
            hasMore = true;
        }
        if (datas != null && datas.size() > 0) {
            circleItemV2List.addAll(datas);
        } else {
            hasMore = false;
        }

        circleAdapterV2.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_img:
                // The shared option adapter is attached to a new dialog on each tap; over-scroll
                // is turned off on the dialog's list.
                publishOptionDialog = new MaterialDialog.Builder(activity)
                        .adapter(publishTypeRecyclerviewAdapter, new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false))
                        .build();
                publishOptionDialog.getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);

                publishOptionDialog.show();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 获取返回的图片列表
        if (Activity.RESULT_OK == resultCode) {

            // Only results with RESULT_OK are handled. Request codes at or above the post screen's
            // base reload the feed from the top. Request code 2 carries the selector's
            // "select_result" paths into PostImagesActivityV2 as publish type 2.
            if (PostImagesActivityV2.POST_REQUEST_CODE_START <= requestCode) {
                refreshDataToTop();
            } else if (2 == requestCode) {
                PostImagesActivityV2.startActivity(activity, 2, getAuditStatus(), data.getStringArrayListExtra("select_result"), this, fromAction);
            }
        }
    }

    /**
     * Loads through MelrovanAPI and, unlike getMyDiscuss, leaves currPage unchanged.
     */
    private void refreshDiscuss(int pageNum) {
        MelrovanAPI.myDiscuss(new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity responseEntity) throws Exception {
                List<CircleItemV2> list = GsonUtil.fromJsonToList(responseEntity.getData(), CircleItemV2.class);
                // The page number doubles as the load type for addData, so page 1 replaces the
                // list and other pages append to it.
                addData(list, pageNum);
                recyclerViewFriendCircle.refreshComplete();
                recyclerViewFriendCircle.loadMoreComplete();
            }

            @Override
            public void onFailure(ResponseEntity responseEntity) {
                recyclerViewFriendCircle.refreshComplete();
                recyclerViewFriendCircle.loadMoreComplete();
            }

            @Override
            public void onError(String error) {
                recyclerViewFriendCircle.refreshComplete();
                recyclerViewFriendCircle.loadMoreComplete();
            }
        });
    }

    /**
     * Public-mode loader. currPage advances only after a successful response, so after a failure
     * the next load-more asks for the same page again. Every outcome ends both the refresh and the
     * load-more indicators, whichever one is running.
     */
    private void getMyDiscuss(int pageNum, int loadDataType) {
        BackStage.myDiscuss(context, pageNum, loadDataType, new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity responseEntity) throws Exception {
                List<CircleItemV2> list = GsonUtil.fromJsonToList(responseEntity.getData(), CircleItemV2.class);
                addData(list, pageNum);
                currPage = pageNum;
                recyclerViewFriendCircle.refreshComplete();
                recyclerViewFriendCircle.loadMoreComplete();
            }

            @Override
            public void onFailure(ResponseEntity responseEntity) {
                recyclerViewFriendCircle.refreshComplete();
                recyclerViewFriendCircle.loadMoreComplete();
            }

            @Override
            public void onError(String error) {
                recyclerViewFriendCircle.refreshComplete();
                recyclerViewFriendCircle.loadMoreComplete();
            }
        });
    }

    /**
     * Private-mode loader with the same paging and indicator handling as getMyDiscuss. loginUserId
     * must be a numeric string, since Integer.valueOf throws NumberFormatException for null or
     * non-numeric input.
     */
    private void getDiscussStudy(int pageNum, int loadDataType) {
        BackStage.discussStudy(context, pageNum, Integer.valueOf(loginUserId), loadDataType, new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity responseEntity) throws Exception {
                List<CircleItemV2> list = GsonUtil.fromJsonToList(responseEntity.getData(), CircleItemV2.class);
                addData(list, pageNum);
                currPage = pageNum;
                recyclerViewFriendCircle.refreshComplete();
                recyclerViewFriendCircle.loadMoreComplete();
            }

            @Override
            public void onFailure(ResponseEntity responseEntity) {
                recyclerViewFriendCircle.refreshComplete();
                recyclerViewFriendCircle.loadMoreComplete();
            }

            @Override
            public void onError(String error) {
                recyclerViewFriendCircle.refreshComplete();
                recyclerViewFriendCircle.loadMoreComplete();
            }
        });
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String msg) {

    }

    /**
     * Looks up the platform dimension "status_bar_height" by name and returns its pixel size, or 0
     * when the resource id is not found.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    //以下是击事件的回调，以callback的形式返回
    @Override
    public void update2DeleteCircle(String circleId) {
        // Acts only after the user confirms in the dialog. removeIf deletes every item whose id
        // matches circleId; the server delete and the redraw happen only when something was
        // removed. removeIf needs API level N, which the annotation declares.
        DialogMaker.coupleButtonDialog("确认删除?", null, null, null, activity, new DialogMaker.DialogStatusListener() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onPositiveClick() {
                super.onPositiveClick();
                if (circleItemV2List.removeIf(new Predicate<CircleItemV2>() {
                    @Override
                    public boolean test(CircleItemV2 circleItemV2) {
                        return circleId.equals(circleItemV2.getId());
                    }
                })) {
                    MelrovanAPI.discussDel(circleId, null);

                    circleAdapterV2.notifyDataSetChanged();
                }
            }
        });
    }
    @Override
    public void update2RecallCircle(String circleId) {
        // Same confirm-then-remove flow as update2DeleteCircle, but it sends a recall request
        // instead of a delete; no callback is passed, so the outcome of that request is not
        // handled.
        DialogMaker.coupleButtonDialog("确认撤回?", null, null, null, activity, new DialogMaker.DialogStatusListener() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onPositiveClick() {
                super.onPositiveClick();
                if (circleItemV2List.removeIf(new Predicate<CircleItemV2>() {
                    @Override
                    public boolean test(CircleItemV2 circleItemV2) {
                        return circleId.equals(circleItemV2.getId());
                    }
                })) {
                    MelrovanAPI.discussRecall(circleId, null);

                    circleAdapterV2.notifyDataSetChanged();
                }
            }
        });

    }
    @Override
    public void update2AddFavorite(int circlePosition, FavortItem addItem) {
        if (addItem != null) {
            // The item is taken from the adapter by position before the request, so the like is
            // attached to that item even if the list changes before the response arrives.
            final CircleItemV2 circleItemV2 = (CircleItemV2) circleAdapterV2.getDatas().get(circlePosition);

            //添加请求，获取id后调用更新Ui方法
            MelrovanAPI.discussAgree(circleItemV2.getId(), new QueryCallback() {
                @Override
                public void onSuccess(ResponseEntity responseEntity) throws Exception {
                    BackStage.getBackStage(context);
                    // The response data is parsed as a map and its "id" becomes the new like's id.
                    // The like is built locally with the logged-in user's id and nick and then
                    // appended, so the list updates without a reload.
                    String discussId = GsonUtil.fromJson(responseEntity.getData(), HashMap.class).get("id").toString();
                    CircleItemV2.Agree agree = new CircleItemV2.Agree();
                    agree.setDiscussId(circleItemV2.getId());
                    agree.setId(discussId);
                    agree.setUserId(loginUserId);
                    agree.setUserName(account.getNick());
                    circleItemV2.getAgreeList().add(agree);
                    circleAdapterV2.notifyDataSetChanged();
                }

                @Override
                public void onFailure(ResponseEntity responseEntity) {
                    Toast.makeText(context, "操作失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(String error) {
                    Toast.makeText(context, "操作失败", Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    @Override
    public void update2DeleteFavort(int circlePosition, String favortId) {

        // Removes the first like whose user id equals the logged-in user's id, since the entry is
        // chosen by user id. The local redraw happens before the server delete request, which has
        // no callback.
        List<CircleItemV2.Agree> agreeList = ((CircleItemV2) circleAdapterV2.getDatas().get(circlePosition)).getAgreeList();
        for (int i = 0; i < agreeList.size(); i++) {
            CircleItemV2.Agree agree = agreeList.get(i);
            if (loginUserId.equals(agree.getUserId())) {
                agreeList.remove(i);
                circleAdapterV2.notifyDataSetChanged();

                MelrovanAPI.discussAgreeDel(agree.getId(), null);

                break;
            }
        }
    }

    @Override
    public void update2AddComment(int circlePosition, CommentItem addItem) {

        if (addItem != null) {
            // The server request sends addItem's reply id and the target user's id, using an empty
            // string when there is no target user.
            final CircleItemV2 circleItemV2 = (CircleItemV2) circleAdapterV2.getDatas().get(circlePosition);
            String replyId = "";

            if (!StringUtil.isTextEmpty(addItem.getReplyId())) {
                replyId = addItem.getReplyId();
            }

            String replyUserId = "";
            if (addItem.getToReplyUser() != null) {
                replyUserId = addItem.getToReplyUser().getId();
            }

            MelrovanAPI.discussReply(circleItemV2.getId(), addItem.getReplyId(), replyUserId, addItem.getContent(), new QueryCallback() {
                @Override
                public void onSuccess(ResponseEntity responseEntity) throws Exception {
                    BackStage.getBackStage(context);
                    // The new reply takes the server id from the response "id". Reply-to fields
                    // are copied only when addItem has them, so a top-level comment leaves them
                    // unset. The input is cleared only after success, so a failed send keeps the
                    // typed text.
                    String replyId = GsonUtil.fromJson(responseEntity.getData(), HashMap.class).get("id").toString();

                    List<CircleItemV2.Reply> replyList = circleItemV2.getReplyList();
                    CircleItemV2.Reply reply = new CircleItemV2.Reply();
                    reply.setContent(addItem.getContent());
                    reply.setDiscussId(circleItemV2.getId());
                    reply.setId(replyId);
                    reply.setUserId(loginUserId);
                    reply.setUserName(account.getNick());

                    if (!StringUtil.isTextEmpty(addItem.getReplyId())) {
                        reply.setReplyId(addItem.getReplyId());
                    }

                    if (addItem.getToReplyUser() != null) {
                        reply.setReplyUserId(addItem.getToReplyUser().getId());
                        reply.setReplyUserName(addItem.getToReplyUser().getName());
                    }

                    replyList.add(reply);
                    circleAdapterV2.notifyDataSetChanged();
                    editText.setText("");
                }

                @Override
                public void onFailure(ResponseEntity responseEntity) {
                    Toast.makeText(context, "操作失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(String error) {
                    Toast.makeText(context, "操作失败", Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    @Override
    public void update2DeleteComment(int circlePosition, String commentId) {
        // Deletes the first reply whose id equals commentId, both in the local list and on the
        // server; when no reply matches, nothing is sent.
        List<CircleItemV2.Reply> replyList = ((CircleItemV2) circleAdapterV2.getDatas().get(circlePosition)).getReplyList();
        for (int i = 0; i < replyList.size(); i++) {
            CircleItemV2.Reply reply = replyList.get(i);
            if (commentId.equals(reply.getId())) {
                replyList.remove(i);
                circleAdapterV2.notifyDataSetChanged();

                MelrovanAPI.discussDeleteReply(commentId, null);

                break;
            }
        }
    }

    @Override
    public void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig) {

        // The box keeps the reply target it was opened with; hiding passes null, which clears the
        // target.
        commentConf = commentConfig;
        editTextBody.setVisibility(visibility);

        // VISIBLE collapses the bottom bar, focuses the input and opens the keyboard. GONE closes
        // the keyboard and restores the bar. Any other visibility changes only the box itself.
        if (View.VISIBLE == visibility) {
            hideBottomBar(true);

            editText.requestFocus();
            //弹出键盘
            DisplayUtils.showSoftInput(editText.getContext(), editText);

        } else if (View.GONE == visibility) {
            //隐藏键盘
            DisplayUtils.hideSoftInput(editText.getContext(), editText);
            hideBottomBar(false);
        }

    }

    @Override
    public void shareDiscuss(String circleId) {
        // Only reports the result with a toast; the feed is not reloaded here.
        MelrovanAPI.shareDiscuss(circleId, new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity responseEntity) throws Exception {
                Toast.makeText(context, "发布成功", Toast.LENGTH_SHORT).show();

                BackStage.getBackStage(context);
            }

            @Override
            public void onFailure(ResponseEntity responseEntity) {
                Toast.makeText(context, "请求失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(String error) {
                Toast.makeText(context, "请求失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void discussRecall(String circleId) {
        // Unlike update2RecallCircle, this asks for no confirmation and leaves the local list
        // unchanged; it only shows a toast for the result.
        MelrovanAPI.discussRecall(circleId, new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity responseEntity) throws Exception {
                Toast.makeText(context, "撤回成功", Toast.LENGTH_SHORT).show();

                BackStage.getBackStage(context);
            }

            @Override
            public void onFailure(ResponseEntity responseEntity) {
                Toast.makeText(context, "请求失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(String error) {
                Toast.makeText(context, "请求失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    private int getListviewOffset(CommentConfig commentConfig) {
        if (commentConfig == null)
            return 0;

        return 0;

    }
}
