/*
 * Shows a course the user has not subscribed to: a video area sized for the screen orientation, a
 * detail panel, and a course navigation fragment beneath. The static launcher builds a minimal
 * Course from a list Item and passes it under "COURSE". onCreate binds views, reads that extra to
 * fill the title and price, then requests the full course info. Whatever the request outcome, the
 * navigation fragment gets the best Course available: the fetched one if parsing succeeds,
 * otherwise the one from the intent. onNewIntent repeats the read-and-query steps, and
 * configuration changes resize the video area and hide the details in landscape.
 */
package com.melrovan.edu.noobieUI.activity.course;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrovan.edu.Bean.Course;
import com.melrovan.edu.Bean.item.Item;
import com.melrovan.edu.R;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.http.bean.ResponseEntity;
import com.melrovan.edu.http.callback.QueryCallback;
import com.melrovan.edu.noobieUI.base.BaseActivity;
import com.melrovan.edu.noobieUI.fragment.course.naviTab.CourseNaviFragment;
import com.melrovan.edu.utils.CacheUtil;
import com.melrovan.edu.utils.GsonUtil;
import com.melrovan.edu.utils.LogUtil;
import com.melrovan.edu.utils.MathesUtil;
import com.melrovan.edu.utils.StringUtil;

/**
 *@des 课程详情页面
 *
 */
public class UnSubscribeCourseDetailActivity extends BaseActivity {

    private static final String TAG = UnSubscribeCourseDetailActivity.class.getSimpleName();

    /**
     * Starts as the partial Course from the intent and is replaced by the server copy when parsing
     * succeeds; stays null if the extra was absent.
     */
    private Course currCourse;

    @BindView(R.id.video_area_layout)
    ViewGroup videoLayout;

    @BindView(R.id.unsubscribe_course_detail_fragment_layout)
    ViewGroup courseDetailLayout;

    @BindView(R.id.backpress)
    View backpress;

    @BindView(R.id.video_title)
    TextView courseTitle;

    @BindView(R.id.course_price)
    TextView coursePriceText;

    @BindView(R.id.sub_count)
    TextView subCountText;

    @BindView(R.id.grade)
    TextView gradeText;

    @BindView(R.id.grading_standard)
    TextView gradingStandarText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unsubscribe_course_detail);
        ButterKnife.bind(this);
        initView();
        // Must follow binding because it writes into courseTitle and coursePriceText, and must
        // precede the layout call because it caches the screen width that call uses.
        getIntentData();
        queryCourseInfo();
        // Always applies portrait sizing at creation, whatever the current orientation.
        setVideoLayoutParams(1);
    }

    private void initView(){
        backpress.setOnClickListener(this);
    }

    private int appWidth;
    private int appHeigth;
    private void getIntentData(){
        currCourse = (Course) getIntent().getSerializableExtra("COURSE");
        LogUtil.i(TAG,"course = " + currCourse);
        appWidth = CacheUtil.getScreenWidth();
        appHeigth = CacheUtil.getScreenHeight();
        if(currCourse != null){
            courseTitle.setText(currCourse.getName());
            coursePriceText.setText("¥ " + currCourse.getPrice());
        }
    }

    /**
     * 根据屏幕横竖屏，视频播放器的宽高比例调整布局高度
     * 1 为竖屏，2 为横屏
     * */
    private void setVideoLayoutParams(int orientation) {
        switch (orientation) {
            case 1:
                // Gives a 16:9 area from the screen width; for example, a width of 1080 gives
                // 1080*9/16 = 607, since integer division truncates 607.5.
                int videoLayoutHeight = appWidth * 9 / 16;
                // The cast requires videoLayout's parent to be a LinearLayout; any other parent
                // type throws ClassCastException.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) videoLayout.getLayoutParams();
                params.height = videoLayoutHeight;
                videoLayout.setLayoutParams(params);

                break;
            case 2:
                LinearLayout.LayoutParams horizontalparams = (LinearLayout.LayoutParams) videoLayout.getLayoutParams();
                horizontalparams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                videoLayout.setLayoutParams(horizontalparams);

                break;
        }
    }

    /**
     * 查询课程的详细信息
     * */
    private void queryCourseInfo(){
        // With no course there is no id to query, so neither the request nor the navigation
        // fragment is created.
        if (currCourse == null) return;
        MelrovanAPI.queryCourseInfo(currCourse.getId(), new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity response) throws Exception {
                Course course = GsonUtil.fromJson(response.getMsg(),Course.class);
                if (course != null) {
                    currCourse = course;
                    adaptCourseInfo(course);
                }
                // Runs even when parsing returns null, so the fragment still receives the intent's
                // partial course.
                initLessonFragment(currCourse);
            }

            @Override
            public void onFailure(ResponseEntity response) {
                // Failure and error paths fall back to the current course, so the lesson area is
                // still filled.
                initLessonFragment(currCourse);
            }

            @Override
            public void onError(String error) {
                initLessonFragment(currCourse);
            }
        });
    }

    private void adaptCourseInfo(Course course){
        String grade = course.getGrade();
        String regularScore = course.getRegularScore();
        String discussionScore = course.getDiscussionScore();
        String examScore = course.getExamScore();
        coursePriceText.setText("¥ " + course.getPrice());
        // Prefers subCount and falls back to subscribeCount when subCount is empty.
        subCountText.setText((!TextUtils.isEmpty(course.getSubCount()) ?
                course.getSubCount() : course.getSubscribeCount()) + " 人");
        // A non-empty grade is parsed as a double and reformatted; a non-numeric value throws
        // NumberFormatException out of onSuccess. An empty grade is kept, so the label reads just
        // " 分".
        grade = !TextUtils.isEmpty(grade)
                ? MathesUtil.removeDecimalPoint(Double.parseDouble(grade))
                : grade;
        gradeText.setText(grade + " 分");
        // The label is set only when StringUtil reports the three scores as not empty; otherwise
        // it keeps its previous text.
        if(!StringUtil.isTextEmpty(regularScore,discussionScore,examScore)){
            String standar = "评分标准 = " + regularScore + "%阅读+" + discussionScore + "%讨论+" + examScore + "%测试";
            gradingStandarText.setText(standar);
        }
    }

    private void initLessonFragment(Course course){
        CourseNaviFragment courseNaviFragment = new CourseNaviFragment();
        Bundle bundle = new Bundle();
        bundle.putString("KEY_COURSE_INFO_NAVI", "ACTION_UNSBSCRIBE_COURSE_INFO_NAVI");
        bundle.putSerializable("COURSE",course);
        courseNaviFragment.setArguments(bundle);

        // Because this is a replace, a later call, for example after onNewIntent, swaps out the
        // earlier fragment. commitAllowingStateLoss lets the commit go through even if the
        // callback arrives after the activity's state was saved.
        fragmentManager.beginTransaction().replace(R.id.unsubscribe_course_detail_fragment_layout,
                courseNaviFragment).commitAllowingStateLoss();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //横屏
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            setVideoLayoutParams(2);
            // Hiding the panel leaves the MATCH_PARENT video area the whole screen.
            courseDetailLayout.setVisibility(View.GONE);
        } else { //竖屏
            setVideoLayoutParams(1);
            courseDetailLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored first so that getIntentData reads the new intent's course rather than the
        // original one.
        setIntent(intent);
        getIntentData();
        queryCourseInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.backpress:
                finish();
                break;
        }
    }

    /**
     * Copies only the id, name, group id and price; the remaining fields are filled later by
     * queryCourseInfo.
     */
    public static void startActivity(Activity activity, Item item){
        Course course = new Course();
        course.setId(item.getId());
        course.setName(item.getName());
        course.setGroupId(item.getGroupId());
        course.setPrice(item.getPrice());
        Intent intent = new Intent(activity, UnSubscribeCourseDetailActivity.class);
        intent.putExtra("COURSE", course);
        activity.startActivity(intent);
    }

}
