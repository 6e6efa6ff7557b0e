/*
 * Hosts a course screen whose radio tabs switch one container among child fragments. The first
 * fragment depends on the launching action, and the intro, teacher info and comment fragments
 * follow; all share one bundle holding the course id, teacher id and course. The action also
 * decides whether the subscribe bar and the intro tab appear, and which tab starts checked.
 * Subscribing requires login and then a server check, whose code leads to a success dialog, a
 * message or the payment screen. A successful payment ends in the same dialog, which posts a
 * subscribe event and leaves the screen.
 */
package com.melrovan.edu.noobieUI.fragment.course.naviTab;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrovan.edu.Bean.Course;
import com.melrovan.edu.Bean.Event.CourseSubscribeEvent;
import com.melrovan.edu.R;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.http.bean.ResponseEntity;
import com.melrovan.edu.http.callback.QueryCallback;
import com.melrovan.edu.noobieUI.activity.LoginActivity;
import com.melrovan.edu.noobieUI.activity.PaymentActivity;
import com.melrovan.edu.noobieUI.base.BaseFragment;
import com.melrovan.edu.noobieUI.fragment.course.MyTeachLessonListFragment;
import com.melrovan.edu.noobieUI.fragment.course.SubscribeLessonListFragment;
import com.melrovan.edu.utils.CacheUtil;
import com.melrovan.edu.utils.DateUtil;
import com.melrovan.edu.utils.FragmentHelper;
import com.melrovan.edu.utils.ToastUtil;
import com.melrovan.edu.view.DialogMaker;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class CourseNaviFragment extends BaseFragment {

    /**
     * Argument key for the launching action. Its value is compared with the three action constants
     * below.
     */
    public static final String KEY_COURSE_INFO_NAVI = "KEY_COURSE_INFO_NAVI";
    /**
     * Opened from an unsubscribed course: the first tab shows the catalog and the subscribe bar is
     * visible.
     */
    public static final String ACTION_UNSBSCRIBE_COURSE_INFO_NAVI = "ACTION_UNSBSCRIBE_COURSE_INFO_NAVI";
    /**
     * Opened from the learning record: the first tab shows SubscribeLessonListFragment.
     */
    public static final String ACTION_LEARNING_RECORD_COURSE_INFO_NAVI = "ACTION_LEARNING_RECORD_COURSE_INFO_NAVI";
    /**
     * Opened from teaching records: the first tab shows MyTeachLessonListFragment and the intro
     * tab is hidden.
     */
    public static final String ACTION_TEACH_RECORD_COURSE_INFO_NAVI = "ACTION_TEACH_RECORD_COURSE_INFO_NAVI";

    @BindView(R.id.course_navi_radiogroup)
    RadioGroup naviRadiogroup;
    @BindView(R.id.course_navi_course_intro_btn)
    RadioButton courseIntroBtn;
    @BindView(R.id.course_intro_btn_line)
    View introBtnLine;
    @BindView(R.id.course_navi_course_detail_btn)
    RadioButton courseDetailBtn;
    @BindView(R.id.subscribe_bottom_bar)
    View subscribeBottomBar;
    @BindView(R.id.subscribe_course)
    Button subscribeCourse;

    private FragmentManager fragmentManager;
    private String fromAction;
    private Course course;
    private String courseId;
    private String teacherId;
    /**
     * Holds the child fragments in tab order. Index 0 is always the action-dependent fragment that
     * the detail tab switches to.
     */
    private ArrayList<Fragment> fragmentList;
    private UnsubscribeCourseCatalogFragment unsubscribeCourseCatalogFragment;
    private CourseIntroFragment courseIntroFragment;
    private CourseTeacherInfoFragment teacherInfoFragment;
    private CourseCommentFragment courseCommentFragment;
    private SubscribeLessonListFragment learningRecordLessonListFragment;
    private MyTeachLessonListFragment myTeachLessonListFragment;

    /**
     * initChildFragment must run before initEvent, because checking a tab in initEvent fires the
     * listener, which switches to fragments built in initChildFragment.
     */
    @Override
    protected View rootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_course_navi, null);
        ButterKnife.bind(this, rootView);

        fragmentManager = getFragmentManager();
        getArgumentsData();
        initView();
        initChildFragment();
        initEvent();
        return rootView;
    }

    private void getArgumentsData() {
        course = (Course) getArguments().getSerializable("COURSE");
        fromAction = getArguments().getString(KEY_COURSE_INFO_NAVI);

        if (null != course) {
            courseId = course.getId();
            teacherId = course.getTeacherId();
        } else {
            // With no course the id becomes "0" and teacherId stays null, yet both are still put
            // into the child bundle.
            courseId = "0";
        }
    }

    private void initChildFragment() {
        // One Bundle is shared by every child fragment, so each reads the same COURSE_ID,
        // TEACHER_ID and COURSE.
        Bundle bundle = new Bundle();
        bundle.putString("COURSE_ID", courseId);
        bundle.putString("TEACHER_ID", teacherId);
        bundle.putSerializable("COURSE", course);

        fragmentList = new ArrayList<>();

        // Only the unsubscribe action shows the subscribe bar. An empty, missing or unknown action
        // falls back to the catalog fragment without the bar.
        if (!TextUtils.isEmpty(fromAction)) {
            if (fromAction.equals(ACTION_UNSBSCRIBE_COURSE_INFO_NAVI)) {
                subscribeBottomBar.setVisibility(View.VISIBLE);
                unsubscribeCourseCatalogFragment = new UnsubscribeCourseCatalogFragment();
                unsubscribeCourseCatalogFragment.setArguments(bundle);
                fragmentList.add(unsubscribeCourseCatalogFragment);
            } else if (fromAction.equals(ACTION_LEARNING_RECORD_COURSE_INFO_NAVI)) {
                subscribeBottomBar.setVisibility(View.GONE);
                learningRecordLessonListFragment = new SubscribeLessonListFragment();
                learningRecordLessonListFragment.setArguments(bundle);
                fragmentList.add(learningRecordLessonListFragment);
            } else if (fromAction.equals(ACTION_TEACH_RECORD_COURSE_INFO_NAVI)) {
                subscribeBottomBar.setVisibility(View.GONE);
                myTeachLessonListFragment = new MyTeachLessonListFragment();
                myTeachLessonListFragment.setArguments(bundle);
                fragmentList.add(myTeachLessonListFragment);
            } else {
                subscribeBottomBar.setVisibility(View.GONE);
                unsubscribeCourseCatalogFragment = new UnsubscribeCourseCatalogFragment();
                unsubscribeCourseCatalogFragment.setArguments(bundle);
                fragmentList.add(unsubscribeCourseCatalogFragment);
            }
        } else {
            subscribeBottomBar.setVisibility(View.GONE);
            unsubscribeCourseCatalogFragment = new UnsubscribeCourseCatalogFragment();
            unsubscribeCourseCatalogFragment.setArguments(bundle);
            fragmentList.add(unsubscribeCourseCatalogFragment);
        }

        // These three are added after the first fragment, so the list always holds four entries.
        courseIntroFragment = new CourseIntroFragment();
        teacherInfoFragment = new CourseTeacherInfoFragment();
        courseCommentFragment = new CourseCommentFragment();
        courseIntroFragment.setArguments(bundle);
        teacherInfoFragment.setArguments(bundle);
        courseCommentFragment.setArguments(bundle);
        fragmentList.add(courseIntroFragment);
        fragmentList.add(teacherInfoFragment);
        fragmentList.add(courseCommentFragment);
    }

    @Override
    protected void initView() {
        // Only the teaching action hides the intro tab and its line. With no action, both keep the
        // layout's visibility.
        if (!TextUtils.isEmpty(fromAction)) {
            if (fromAction.equals(ACTION_TEACH_RECORD_COURSE_INFO_NAVI)) {
                courseIntroBtn.setVisibility(View.GONE);
                introBtnLine.setVisibility(View.GONE);
            } else {
                courseIntroBtn.setVisibility(View.VISIBLE);
                introBtnLine.setVisibility(View.VISIBLE);
            }
        }
        // The publish-time label lives inside the subscribe bar, so it is set even when the bar is
        // hidden.
        TextView tv_course_public_time = (TextView) subscribeBottomBar.findViewById(R.id.tv_course_public_time);
        try {
            if (null != course) {
                // createAt must be a whole number within int range before it is passed to
                // DateUtil.formatDate. A non-numeric or out-of-range value throws
                // NumberFormatException, which is printed and leaves the label unchanged.
                int time = Integer.parseInt(course.getCreateAt());
                tv_course_public_time.setText(getString(R.string.unsubscribe_course_course_pub_time) + DateUtil.formatDate(time));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initEvent() {
        naviRadiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Tabs map to fragments by button id, and any other id does nothing.
                switch (checkedId) {
                    case R.id.course_navi_course_intro_btn:
                        switchFragment(courseIntroFragment);
                        break;
                    case R.id.course_navi_course_detail_btn:
                        switchFragment(fragmentList.get(0));
                        break;
                    case R.id.course_navi_course_teacher_btn:
                        switchFragment(teacherInfoFragment);
                        break;
                    case R.id.course_navi_course_comment_btn:
                        switchFragment(courseCommentFragment);
                        break;
                }
            }
        });

        // Checking a button here fires the listener above whenever the checked state changes,
        // which shows the starting fragment. Teaching records start on the detail tab, because
        // their intro tab is hidden; every other case starts on the intro tab.
        if (!TextUtils.isEmpty(fromAction)) {
            if (fromAction.equals(ACTION_TEACH_RECORD_COURSE_INFO_NAVI)) {
                courseDetailBtn.setChecked(true);
            } else {
                courseIntroBtn.setChecked(true);
            }
        } else {
            courseIntroBtn.setChecked(true);
        }

        subscribeCourse.setOnClickListener(this);
    }

    /**
     * Passes the container id, the manager and the full fragment list to FragmentHelper, together
     * with the fragment to show.
     */
    private void switchFragment(Fragment target) {
        FragmentHelper.switchFragmentWithShowAndHide(R.id.course_navi_fragment_layout,
                fragmentManager, target, fragmentList);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.subscribe_course) {
            // A user who is not logged in is sent to the login screen, and no server check is
            // made.
            if (!CacheUtil.isLogined()) {
                activity.startActivity(new Intent(activity, LoginActivity.class));
            } else {
                subscribeCourseCheck();
            }
        }
    }

    /**
     * The subscribe event is posted in the dialog's dismiss callback before onBackPressed, so
     * listeners receive it as this screen is left.
     */
    private void subscribeCourseSuccess() {
        DialogMaker.singleButtonDialog("提示", "成功参与", null, activity,
                new DialogMaker.DialogStatusListener() {

                    @Override
                    public void onDisimiss() {
                        super.onDisimiss();
                        EventBus.getDefault().post(CourseSubscribeEvent.COURSE_SUBSCRIBE_SUCCESS);
                        activity.onBackPressed();
                    }
                });
    }

    private void subscribeCourseCheck() {
        // onSuccess and onFailure hand the entity to the same handler, so codes in a failure reply
        // are acted on in the same way. Only onError, which has no entity, shows the retry toast.
        MelrovanAPI.subscribeCourseCheck(courseId, new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity entity) throws Exception {
                handleSuscribeCourseCheck(entity);
            }

            @Override
            public void onFailure(ResponseEntity entity) {
                handleSuscribeCourseCheck(entity);
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtil.showToastShort(activity, "课程订阅失败，请重试！");
            }
        });
    }

    private void handleSuscribeCourseCheck(ResponseEntity entity) {
        // An empty raw response only shows the message that came with it. Otherwise the code
        // decides what happens.
        if (!TextUtils.isEmpty(entity.getResponse())) {
            String msg = entity.getMsg();
            // The fallback text is used only by code 1.
            if (TextUtils.isEmpty(msg)) {
                msg = "参与失败，请重试！";
            }
            // Code 0 finishes as subscribed, 1 shows the message and 2 opens payment. Any other
            // code does nothing.
            switch (entity.getCode()) {
                case 0:
                    subscribeCourseSuccess();
                    break;
                case 1:
                    ToastUtil.showToastShort(activity, msg);
                    break;
                case 2:
                    Intent intent = new Intent(activity, PaymentActivity.class);
                    // Course name and price are read from course, so this path needs the COURSE
                    // argument to have been set.
                    intent.putExtra("COURSE_NAME", course.getName());
                    intent.putExtra("COURSE_PRICE", course.getPrice());
                    intent.putExtra("COURSE_ID", courseId);

                    // 2001 is the request code that onActivityResult matches to recognise the
                    // payment screen's result.
                    startActivityForResult(intent, 2001);
                    break;
            }
        } else {
            ToastUtil.showToastShort(activity, entity.getMsg());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result from the payment screen counts. Any other result leaves the screen as
        // it is.
        if (requestCode == 2001
                && resultCode == Activity.RESULT_OK) {
            subscribeCourseSuccess();
        }
    }
}
