/*
 * Shows the logged-in user's course columns as scrollable tabs over a ViewPager, with a header for
 * search, points, column editing and code scanning. rootView binds the views, registers with
 * EventBus, then runs initData, initView and initEvent. initData starts the column request, whose
 * callback sets requestStatus before calling bindData, which fills the shared mTabTitles and
 * columnList and builds the pager. currentIndex follows the selected page and is restored when the
 * pager is rebuilt after column edits. Scanned QR codes are Base64-decoded JSON sent to an offline
 * activity page or a course lookup, other code types go to a barcode lookup, and both lookups end
 * at the lesson list or a subscription check.
 */
package com.melrovan.edu.noobieUI.fragment.entrance;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melrovan.edu.Bean.Account;
import com.melrovan.edu.Bean.Column.Column;
import com.melrovan.edu.Bean.Course;
import com.melrovan.edu.Bean.Event.CourseSubscribeEvent;
import com.melrovan.edu.Bean.Intergral.Intergral;
import com.melrovan.edu.Bean.item.Item;
import com.melrovan.edu.R;
import com.melrovan.edu.factory.FragmentFactory;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.http.bean.ResponseEntity;
import com.melrovan.edu.http.callback.QueryCallback;
import com.melrovan.edu.im.DB.entity.UserEntity;
import com.melrovan.edu.im.imservice.event.ClickModelEvent;
import com.melrovan.edu.im.imservice.event.UserInfoEvent;
import com.melrovan.edu.im.imservice.manager.IMLoginManager;
import com.melrovan.edu.noobieUI.activity.EditColumnActivity;
import com.melrovan.edu.noobieUI.activity.IntergralActivity;
import com.melrovan.edu.noobieUI.activity.LoginActivity;
import com.melrovan.edu.noobieUI.activity.SearchCourseActivity;
import com.melrovan.edu.noobieUI.activity.course.NewCourseDetailActivity;
import com.melrovan.edu.noobieUI.activity.offlineActivity.OfflineActivityDetailActivity;
import com.melrovan.edu.noobieUI.adapter.CourseListRecycleAdapter;
import com.melrovan.edu.noobieUI.adapter.MyFragmentPagerAdapter;
import com.melrovan.edu.noobieUI.base.BaseFragment;
import com.melrovan.edu.noobieUI.fragment.course.CourseListFragement;
import com.melrovan.edu.noobieUI.fragment.doexercise.DoExerciseMainFragment;
import com.melrovan.edu.utils.CacheUtil;
import com.melrovan.edu.utils.GsonUtil;
import com.melrovan.edu.utils.LogUtil;
import com.melrovan.edu.utils.ToastUtil;
import com.melrovan.edu.view.DialogMaker;
import com.quasavan.scancode.activity.ScannerActivityV2;
import com.quasavan.scancode.bean.CodeType;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views bound by ButterKnife are usable only between rootView and onDestroyView, where
 * unbinder.unbind() clears them, so late network callbacks must not assume they are still set.
 */
public class StudyCourseMainFragment extends BaseFragment {

    @BindView(R.id.v_root)
    View rootView;
    @BindView(R.id.hline)
    View hLineView;
    @BindView(R.id.vline)
    View vLineView;
    @BindView(R.id.study_intergraltextView)
    TextView studyTV;
    @BindView(R.id.teach_intergraltextView)
    TextView teachTV;
    @BindView(R.id.jifeng_textView)
    TextView jifengTV;
    @BindView(R.id.no_subscribe_course)
    TextView tipsView;
    @BindView(R.id.title_text)
    TextView titleTv;
    @BindView(R.id.right_img)
    ImageView scanImage;
    @BindView(R.id.jifeng_backview)
    LinearLayout intergralBackView;

    @BindView(R.id.edit_column_imv)
    ImageView editColumnV;
    @BindView(R.id.login_tips)
    Button loginBtn;

    @BindView(R.id.search_view)
    RelativeLayout searchView;
    @BindView(R.id.tab_layout_course_list)
    TabLayout tabLayout;
    @BindView(R.id.view_pager_course_list)
    ViewPager viewPager;
    /**
     * One page fragment per column, in columnList order; onTabReselected indexes it by tab
     * position, so it must stay parallel to the tabs and titles.
     */
    List<Fragment> fragments;
    MyFragmentPagerAdapter coursePagerAdapter;

    private CourseListRecycleAdapter courseAdapter;

    @BindView(R.id.loading_layout)
    RelativeLayout loadinglayout;

    private Typeface tf;
    private int contentAreaHeight;

    Unbinder unbinder;

    @Override
    protected View rootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_study_course_main_v3, null);
        ButterKnife.bind(this, rootView);
        // EventBus refuses a second registration of the same subscriber, so the matching
        // unregister in onDestroyView is what lets a recreated view register again.
        EventBus.getDefault().register(this);
        // Kept so onDestroyView can release this binding.
        unbinder = ButterKnife.bind(this, rootView);

        // initData only starts the column request; its answer comes later through the callback, so
        // initView and initEvent first set the login-based visibility and listeners that bindData
        // then adjusts.
        initData();
        initView();
        initEvent();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, the bound view fields are cleared, which is what bindData's
        // loadinglayout check relies on.
        unbinder.unbind();

        // Guarded because unregistering a subscriber that is not registered is rejected by
        // EventBus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the points header on every resume, so returning from login or the points
        // screen shows current values; logged-out users get no points area.
        if (CacheUtil.isLogined()) {
            intergralBackView.setVisibility(View.VISIBLE);
            isTeacher();
        } else {
            intergralBackView.setVisibility(View.GONE);
        }
    }

    /**
     * Same refresh as onResume, run when the study mode is clicked; other event values are
     * ignored.
     */
    public void onEventMainThread(ClickModelEvent event) {
        switch (event) {
            case ClickStudyModel:
                if (CacheUtil.isLogined()) {
                    intergralBackView.setVisibility(View.VISIBLE);
                    isTeacher();
                } else {
                    intergralBackView.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * A successful course subscription reruns the same three setup steps as rootView, so the
     * column list is fetched again and the tabs rebuilt.
     */
    public void onEventMainThread(CourseSubscribeEvent event) {
        switch (event) {
            case COURSE_SUBSCRIBE_SUCCESS:
                initData();
                initView();
                initEvent();
                break;
        }
    }

    /**
     * Received so this subscriber covers the event, but every value falls to default and nothing
     * changes.
     */
    public void onEventMainThread(UserInfoEvent event) {
        switch (event) {
            default:
                break;
        }
    }

    @Override
    protected void initView() {
        super.initView();

        titleTv.setText(R.string.learning);

        // The bold title font is loaded from the app assets on each initView call.
        tf = Typeface.createFromAsset(context.getAssets(), "font/SIYUANST-Bold.otf");
        titleTv.setTypeface(tf);

        // Keeps currentIndex equal to the page the user swiped to, so the column editor can be
        // told which column is selected and a rebuilt pager can return to it.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.i("onPageSelected：", "现在的位置是" + position);
                currentIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // Logged out: every logged-in control is hidden and only a login button is shown, which
        // opens LoginActivity.
        if (!CacheUtil.isLogined()) {
            searchView.setVisibility(View.GONE);
            editColumnV.setVisibility(View.GONE);
            intergralBackView.setVisibility(View.GONE);
            scanImage.setVisibility(View.GONE);
            loginBtn.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.GONE);
            loginBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            // Logged in: search, column editing, points, scanning and tabs are shown and the login
            // button hidden.
            searchView.setVisibility(View.VISIBLE);
            editColumnV.setVisibility(View.VISIBLE);
            intergralBackView.setVisibility(View.VISIBLE);
            loginBtn.setVisibility(View.GONE);
            scanImage.setVisibility(View.VISIBLE);
            scanImage.setImageResource(R.drawable.icon_qr_code_white);
            tabLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
        }

        // 计算出内容区域的大小
        int screenHeight = CacheUtil.getScreenHeight();
        int statusBarHeight = CacheUtil.getStatusBarHeight();
        float naviBarHeight = getResources().getDimension(R.dimen.navi_bar_height);
        float titleBarHeight = getResources().getDimension(R.dimen.top_bar_height);
        // Screen height minus status bar, title bar and navigation bar heights; e.g. 1920 − 60 −
        // 144.0 − 150.0 = 1566.0, and the int cast drops any fraction.
        contentAreaHeight = (int) (screenHeight - statusBarHeight - titleBarHeight - naviBarHeight);
        LogUtil.d(TAG,"contentAreaHeight = " + contentAreaHeight);

    }

    /**
     * Builds the pager from mTabTitles and columnList, which bindData fills together, so titles,
     * columns and fragments share one index.
     */
    private void initViewPagerFragment() {
        for (String title : mTabTitles) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }

        fragments = new ArrayList<>();
        FragmentFactory factory = new FragmentFactory();
        for (int i = 0; i < columnList.size(); i++) {
            final Column column = columnList.get(i);
            // The factory picks the page fragment from the column's code.
            fragments.add(factory.creatFragment(column.getCode()));
        }

        // getCount uses the title count while getItem reads fragments; both equal columnList's
        // size after bindData.
        coursePagerAdapter = new MyFragmentPagerAdapter(getFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return mTabTitles.size();
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return mTabTitles.get(position);
            }
        };

        viewPager.setAdapter(coursePagerAdapter);
        // setupWithViewPager fills the tab strip from the adapter's page titles, so each tab shows
        // its column name.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Returns to the remembered page, e.g. the position onActivityResult found for the column
        // chosen in the editor.
        viewPager.setCurrentItem(currentIndex);
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SearchCourseActivity.class);
                startActivity(intent);
            }
        });

        intergralBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(activity, IntergralActivity.class);
                startActivity(intent);
            }
        });


        scanImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ScannerActivityV2.class);
                // The scan result comes back in onActivityResult under SCAN_REQUEST_CODE.
                startActivityForResult(intent, SCAN_REQUEST_CODE);
            }
        });


        editColumnV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The editor gets the current column list and, when available, the selected
                // column's code, and returns under EDITCOLUMNCODE.
                Intent intent = new Intent(getActivity(), EditColumnActivity.class);
                intent.putExtra("myColumn", (Serializable) columnList);
                // Keeps the index inside the list: after a failed load columnList may be empty,
                // and then no selectCode is sent.
                if (currentIndex < columnList.size()) {
                    intent.putExtra("selectCode", columnList.get(currentIndex).getCode());
                }
                startActivityForResult(intent, EDITCOLUMNCODE);
            }
        });

        // The tip text shows a network or empty message; tapping it requests the columns again.
        tipsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Reselecting the current tab reloads that page when it is one of the two reloadable
            // fragment types; other fragments are left alone.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // 重新实现更新数据
                int currentIndex = tabLayout.getSelectedTabPosition();
                Fragment fragment = fragments.get(currentIndex);
                if (fragment instanceof CourseListFragement) {
                    ((CourseListFragement) fragment).reloadData();
                } else if (fragment instanceof DoExerciseMainFragment) {
                    ((DoExerciseMainFragment) fragment).reloadData();
                }

            }
        });
    }

    @Override
    protected void initData() {
        super.initData();

        getColumnList();
        userEntity = IMLoginManager.instance().getLoginInfo();
        if (userEntity != null) {
            loginAccountNickName = userEntity.getNickName();
            if (!TextUtils.isEmpty(loginAccountNickName)) {
                atNickName = "@" + loginAccountNickName;
            }
        }
    }

    /**
     * All three outcomes end in bindData; requestStatus is set first because bindData branches on
     * it.
     */
    public void getColumnList() {
        MelrovanAPI.getColumnList(new QueryCallback() {

            @Override
            public void onSuccess(ResponseEntity responseEntity) throws Exception {
                requestStatus = RequestStatus.SUCCESS;
                List<Column> columnList = GsonUtil.fromJsonToList(responseEntity.getData(), Column.class);
                // A null parse result becomes an empty list so bindData can take its size.
                if (columnList == null) {
                    columnList = new ArrayList<>();
                }
                bindData(columnList);
            }

            @Override
            public void onFailure(ResponseEntity responseEntity) {
                requestStatus = RequestStatus.FAIL;
                // Failures pass an empty list; bindData then shows the network tip or login button
                // instead of tabs.
                bindData(new ArrayList<Column>());
            }

            @Override
            public void onError(String e) {
                requestStatus = RequestStatus.FAIL;
                bindData(new ArrayList<Column>());
            }
        });
    }

    private Handler handler = new Handler();

    /**
     * Reads the cached account's teacher flag: "1" shows both study and teaching values with
     * separators and small text, anything else shows only the study value in large text; then it
     * loads the points.
     */
    private void isTeacher() {
        //isTeacher '是否是老师身份 0 否 1是'
        Account account = CacheUtil.getAccount();
        if (account.getIsTeacher().equals("1")) {
            account.setIsTeacher("1");
            vLineView.setVisibility(View.VISIBLE);
            hLineView.setVisibility(View.VISIBLE);
            teachTV.setVisibility(View.VISIBLE);
            studyTV.setVisibility(View.VISIBLE);
            studyTV.setTextSize(12);
            teachTV.setTextSize(12);
            jifengTV.setTextSize(10);
        } else {
            // Any value other than "1" is written back to the account object as "0".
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

        // Only response code 0 is parsed; any other code keeps both values at "0".
        MelrovanAPI.getUserIntergralValue(new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity responseEntity) throws Exception {
                Gson gson = new Gson();
                String studyInterval = "0";
                String teachingInterval = "0";
                if (responseEntity.getCode() == 0) {
                    Intergral intergral = gson.fromJson(responseEntity.getData(), Intergral.class);
                    studyInterval = String.valueOf(intergral.getStudyIntegral());
                    teachingInterval = String.valueOf(intergral.getTeachingIntegral());
                }
                // The teacher flag is read again when the response arrives, so the labels match
                // the layout isTeacher chose.
                if (CacheUtil.getAccount().getIsTeacher().equals("1")) {
                    teachTV.setText("教 " + teachingInterval);
                    // Teachers see labelled values, e.g. study 12 and teaching 5 give "学 12" and
                    // "教 5"; others see the bare study number.
                    studyTV.setText("学 " + studyInterval);
                } else {
                    studyTV.setText(studyInterval);
                }
            }

            @Override
            public void onFailure(ResponseEntity responseEntity) {
                if (CacheUtil.getAccount().getIsTeacher().equals("1")) {
                    teachTV.setText("教 " + 0);
                    studyTV.setText("学 " + 0);
                } else {
                    studyTV.setText("0");
                }
            }

            @Override
            public void onError(String e) {
                if (CacheUtil.getAccount().getIsTeacher().equals("1")) {
                    teachTV.setText("教 " + 0);
                    studyTV.setText("学 " + 0);
                } else {
                    studyTV.setText("0");
                }
            }
        });

    }

    private enum RequestStatus {
        NORMAL, SUCCESS, FAIL, ERROR
    }

    /**
     * Shared between the request callbacks and bindData; it keeps the last request's outcome, so a
     * bindData call from onActivityResult is judged by that outcome too.
     */
    private RequestStatus requestStatus = RequestStatus.NORMAL;

    /**
     * Request code that marks the column editor's result in onActivityResult.
     */
    private final int EDITCOLUMNCODE = 3000;

    private void bindData(List<Column> courseReservations) {

        // Views are unbound after onDestroyView, so a late response is dropped here.
        if (loadinglayout == null) {
            return;
        }

        // NORMAL means no response yet: show the loading layout and stop.
        if (requestStatus == RequestStatus.NORMAL) {
            loadinglayout.setVisibility(View.VISIBLE);
            return;
        } else {
            loadinglayout.setVisibility(View.GONE);
        }


        if (requestStatus == RequestStatus.SUCCESS) {

            // Only a non-empty list replaces the titles and columns; an empty success keeps the
            // previous ones, so a pager built earlier is rebuilt from them.
            if (courseReservations.size() > 0) {
                mTabTitles.clear();
                columnList.clear();
                for (int i = 0; i < courseReservations.size(); i++) {
                    Column column = courseReservations.get(i);
                    mTabTitles.add(column.getName());
                    columnList.add(column);
                }
            }

            // With titles, the tip is hidden and the pager built; with none at all, the
            // empty-columns tip is shown and editing is hidden.
            if (mTabTitles.size() > 0) {
                tipsView.setVisibility(View.GONE);
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                editColumnV.setVisibility(View.VISIBLE);
                initViewPagerFragment();
            } else {
                editColumnV.setVisibility(View.GONE);
                tipsView.setText("您还未参与任何活动！");
                tipsView.setVisibility(View.VISIBLE);
            }


        } else if (requestStatus == RequestStatus.ERROR || requestStatus == RequestStatus.FAIL) {

            // Failure: editing is hidden; logged-in users get the network tip, which retries when
            // tapped, and logged-out users get the login button.
            editColumnV.setVisibility(View.GONE);
            if (CacheUtil.isLogined()) {
                tipsView.setText("请检查网络后刷新！");
                tipsView.setVisibility(View.VISIBLE);

            } else {
                tipsView.setVisibility(View.GONE);
                loginBtn.setVisibility(View.VISIBLE);
            }

        }
    }


    /**
     * item为course
     *
     * @param item
     * @param lessonPosition
     */
    private void subscribeCourseCheck(final Item item, final int lessonPosition) {
        // Both success and failure go to the shared handler, which reads the code; only a network
        // error gives a generic toast.
        MelrovanAPI.subscribeCourseCheck(item.getId(), new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity responseEntity) throws Exception {
                handleSuscribeCourseCheck(responseEntity, item, lessonPosition);
            }

            @Override
            public void onFailure(ResponseEntity responseEntity) {
                handleSuscribeCourseCheck(responseEntity, item, lessonPosition);
            }

            @Override
            public void onError(String e) {
                ToastUtil.showToastShort(activity, "网络不佳，请重试！");
            }
        });
    }

    /**
     * With a non-empty raw response, code 0 opens the lesson list and code 1 toasts the server
     * message or a fallback, while other codes do nothing; an empty response toasts the server
     * message.
     */
    private void handleSuscribeCourseCheck(ResponseEntity responseEntity, Item item, int lessonPosition) {
        if (!TextUtils.isEmpty(responseEntity.getResponse())) {
            String message = responseEntity.getMsg();
            if (TextUtils.isEmpty(message)) {
                message = "网络不佳，请重试！";
            }
            switch (responseEntity.getCode()) {
                case 0:
                    NewCourseDetailActivity.startActivityLessonList(StudyCourseMainFragment.this,item, lessonPosition);
                    break;
                case 1:
                    ToastUtil.showToastShort(activity, message);
                    break;
            }
        } else {
            ToastUtil.showToastShort(activity, responseEntity.getMsg());
        }
    }

    /****************
     * 扫描二维码
     ***********************/
    private static final int SCAN_REQUEST_CODE = 1001;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The scanner returns the decoded text and the code type; only RESULT_OK is acted on.
        if (requestCode == SCAN_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {

                String result = data.getStringExtra("KEY_SCAN_CODE_RESULT");
                CodeType type = (CodeType) data.getSerializableExtra("KEY_SCAN_CODE_TYPE");
                LogUtil.d(TAG, "scan type = " + type + "   result  = " + result);
                // 扫码的类型，一维码或者二维码
                switch (type) {
                    // QR text is Base64 JSON with fields "c" and "id"; e.g. a payload of
                    // {"c":"o","id":"42"} opens offline activity 42, and any other "c" value looks
                    // up course info for that id.
                    case QR_CODE:
                        try {
                            // 解码
                            byte[] bytes = Base64.decode(result, Base64.DEFAULT);
                            String decode = new String(bytes);
                            // 判断是不是JSON格式的 如果是则转换成JSON
                            try {
                                JSONObject jsonObject = new JSONObject(decode);
                                String deal = jsonObject.getString("c");
                                String id = jsonObject.getString("id");
                                // An empty id, a missing field or non-JSON text all end in the
                                // invalid-QR alert.
                                if (!TextUtils.isEmpty(id)) {
                                    if (deal.equals("o")) {
                                        gotoOfflineActivityDetail(id);
                                    } else {
                                        qrCodeToOrder(id);
                                    }
                                } else {
                                    DialogMaker.showAlertDialog(activity, null, "无效二维码！", true, null);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                DialogMaker.showAlertDialog(activity, null, "无效二维码！", true, null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            DialogMaker.showAlertDialog(activity, null, "无效二维码！", true, null);
                        }
                        break;
                    default:
                        // Every type other than QR is handled as a barcode.
                        barCodeToOrder(result);
                        break;
                }
            }
        } else if (requestCode == EDITCOLUMNCODE) {
            if (resultCode == Activity.RESULT_OK) {

                // Editor result: the index becomes the position of the returned selectCode, with
                // the last match winning and 0 if none match; e.g. edited [A, B, C] with
                // selectCode B gives 1.
                List<Column> reservations = (List<Column>) data.getSerializableExtra("editdata");
                String selectCode = data.getStringExtra("selectCode");
                currentIndex = 0;
                for (int i = 0; i < reservations.size(); i++) {
                    if (selectCode.equals(reservations.get(i).getCode())) {
                        currentIndex = i;
                    }
                }
                // Rebuilds the tabs from the edited list, judged by the last request's status.
                bindData(reservations);
            }
        }
    }

    /**
     * 条形码到下单
     *
     * @param barCode
     */
    private void barCodeToOrder(String barCode) {
        // Looks up a course by barcode; the course is parsed from the message field rather than
        // data.
        MelrovanAPI.queryCourseByBarCode(barCode, new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity responseEntity) throws Exception {
                Course courseEntity = GsonUtil.fromJson(responseEntity.getMsg(), Course.class);
                if (courseEntity != null) {
                    // Course type "1" or "2" with suggest status 0 is blocked with the not-invited
                    // alert.
                    if ((courseEntity.getType().equals("1") || courseEntity.getType().equals("2"))
                            && courseEntity.getSuggestStatus() == 0) {// 未被邀请
                        DialogMaker.showAlertDialog(activity, null, "您还没被邀请学习该课程！", true, null);
                        return;
                    }
                    // 跳转到课程详情页面
                    Item item = new Item();
                    item.setId(courseEntity.getId());
                    item.setName(courseEntity.getName());
                    item.setTeacherName(courseEntity.getTeacher());

                    // Already subscribed opens the lesson list directly; otherwise the
                    // subscription check decides.
                    if (courseEntity.getHadSubscribe().equals("1")) {
                        // 已订阅
                        NewCourseDetailActivity.startActivityLessonList(StudyCourseMainFragment.this,item, 10000);
                    } else {
                        subscribeCourseCheck(item, 10000);
                    }
                } else {
                    // A body that does not parse to a course is handled like a failure, with the
                    // invalid-barcode alert.
                    onFailure(responseEntity);
                }
            }

            @Override
            public void onFailure(ResponseEntity responseEntity) {
                DialogMaker.showAlertDialog(activity, null, "无效条形码！", true, null);
            }

            @Override
            public void onError(String e) {
                DialogMaker.showNoNetWorkDialog(activity);
            }
        });

    }

    /**
     * 跳转到下单
     *
     * @param qrcode
     */
    private void qrCodeToOrder(String qrcode) {
        // Same flow as barCodeToOrder, but looks up the course by the id from the QR payload and
        // reports failures as an invalid QR code.
        MelrovanAPI.queryCourseInfo(qrcode, new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity responseEntity) throws Exception {
                Course courseEntity = GsonUtil.fromJson(responseEntity.getMsg(), Course.class);
                if (courseEntity != null) {
                    if ((courseEntity.getType().equals("1") || courseEntity.getType().equals("2"))
                            && courseEntity.getSuggestStatus() == 0) {// 未被邀请
                        DialogMaker.showAlertDialog(activity, null, "您还没被邀请学习该课程！", true, null);
                        return;
                    }
                    // 跳转到课程详情页面
                    Item item = new Item();
                    item.setId(courseEntity.getId());
                    item.setName(courseEntity.getName());
                    item.setTeacherName(courseEntity.getTeacher());

                    if (courseEntity.getHadSubscribe().equals("1")) {
                        // 已订阅
                        NewCourseDetailActivity.startActivityLessonList(StudyCourseMainFragment.this,item, 10000);
                    } else {
                        subscribeCourseCheck(item, 10000);
                    }
                } else {
                    onFailure(responseEntity);
                }
            }

            @Override
            public void onFailure(ResponseEntity responseEntity) {
                DialogMaker.showAlertDialog(activity, null, "无效二维码！", true, null);
            }

            @Override
            public void onError(String e) {
                DialogMaker.showNoNetWorkDialog(activity);
            }
        });
    }

    /**
     * 跳转到线下活动详情
     *
     * @param qrcode
     */
    private void gotoOfflineActivityDetail(String qrcode) {
        // The scanned id is passed to the offline activity detail screen as "activityID".
        Intent intent = new Intent(getActivity(), OfflineActivityDetailActivity.class);
        intent.putExtra("activityID", qrcode);
        startActivity(intent);
    }

    /**
     * Empty; clicks are handled by the listeners set in initView and initEvent.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Selected page index, updated by swipes and editor results and read when the pager is
     * rebuilt.
     */
    private int currentIndex = 0;
    /**
     * Tab titles, filled by bindData in the same order as columnList.
     */
    private List<String> mTabTitles = new ArrayList<>();
    /**
     * Current columns, also sent to the column editor as a Serializable extra.
     */
    List<Column> columnList = new ArrayList<Column>();

    private String atNickName;
    private String loginAccountNickName;
    private UserEntity userEntity;
    private String loginAccountAvatar;

    private List<List<Item>> sourceData = new ArrayList<>();

}
