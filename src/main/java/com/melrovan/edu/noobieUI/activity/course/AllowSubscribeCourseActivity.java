/*
 * Shows a pull-to-refresh, paged list of the public courses that can be subscribed to in the
 * course group named by the intent extras. The first page loads while the activity is created.
 * Pulling down reloads page 1 and pulling up asks for the next page. Each response either replaces
 * or extends one shared courseList, which the adapter also holds, so the view only needs
 * notifyDataSetChanged. Tapping a row fetches that course's full record before opening the detail
 * screen, and a failed page request steps the page counter back so the same page can be asked for
 * again.
 */
package com.melrovan.edu.noobieUI.activity.course;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrovan.edu.Bean.Course;
import com.melrovan.edu.R;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.http.bean.ResponseEntity;
import com.melrovan.edu.http.callback.QueryCallback;
import com.melrovan.edu.noobieUI.adapter.AllowSubscribeCourseListAdapter;
import com.melrovan.edu.noobieUI.base.BaseActivity;
import com.melrovan.edu.opensource.PullToRefresh.PullToRefreshBase;
import com.melrovan.edu.opensource.PullToRefresh.PullToRefreshListView;
import com.melrovan.edu.utils.GsonUtil;
import com.melrovan.edu.utils.ToastUtil;
import com.melrovan.edu.view.ProgressDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 可订阅课程列表
 */
public class AllowSubscribeCourseActivity extends BaseActivity {

    @BindView(R.id.backpress)
    View backpress;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.allow_subscribe_course_listview)
    PullToRefreshListView allowSubscribeCourseListview;

    /**
     * Sent with every page request. It is read from the "COURSE_GROUP_ID" extra, and
     * courseGroupName is handed to the adapter.
     */
    private String courseGroupId;
    private String courseGroupName;

    private AllowSubscribeCourseListAdapter courseListAdapter;
    /**
     * This same list instance becomes the adapter's data on the first fill, so later clear/addAll
     * calls must change it in place rather than replace it.
     */
    private ArrayList<Course> courseList = new ArrayList<>();

    private final int DEFAULT_PAGE = 1;
    /**
     * Page most recently requested. Pull-down sets it to 1, pull-up increments it before the
     * request, and the failure callbacks may step it back.
     */
    private int page = DEFAULT_PAGE;

    /**
     * The extra keys written here must match the ones read in getIntentData.
     */
    public static void startActivity(Activity context, String courseGroupId, String courseGroupName) {
        Intent intent = new Intent(context, AllowSubscribeCourseActivity.class);
        intent.putExtra("COURSE_GROUP_ID", courseGroupId);
        intent.putExtra("COURSE_GROUP_NAME", courseGroupName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allow_subscribe_course);
        ButterKnife.bind(this);
        // Must run after ButterKnife.bind, because it starts the first load and that load's
        // callbacks use the bound list view.
        getIntentData();
        initView();
        initEvent();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        courseGroupId = intent.getStringExtra("COURSE_GROUP_ID");
        courseGroupName = intent.getStringExtra("COURSE_GROUP_NAME");

        // 获取可订阅的公开课
        getAllowSubscribePubCourses(DEFAULT_PAGE);
    }

    /**
     * With page equal to DEFAULT_PAGE the response replaces courseList; any other page appends to
     * it. The page argument is captured by the callbacks, so a late reply is judged by the page it
     * asked for, not by the current field.
     */
    private void getAllowSubscribePubCourses(final int page) {

        final ProgressDialog progressDialog = ProgressDialog.showHudProgress(activity);
        MelrovanAPI.getAllowSubPubCourse(courseGroupId, page, new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity responseEntity) throws Exception {

                ProgressDialog.dismissProgressDialog(progressDialog);
                // Ends the pull header's refreshing state; each of the three callbacks does this,
                // whatever the outcome.
                allowSubscribeCourseListview.onRefreshComplete();

                // The response message is a JSON object whose "list" key holds the page's courses.
                // If the key is missing, org.json throws out of onSuccess.
                JSONObject jsonArray = new JSONObject(responseEntity.getMsg());
                JSONArray list = jsonArray.getJSONArray("list");
                if (list != null && list.length() > 0) {
                    ArrayList<Course> currCourses = new Gson().fromJson(list.toString(), new TypeToken<List<Course>>() {
                    }.getType());

                    // Example: page 1 returns 10 courses, giving a list of 10; page 2 then returns
                    // 10 more, giving 20. A later page-1 reply resets the list to its own 10.
                    if (page == DEFAULT_PAGE) {
                        courseList.clear();
                    }
                    courseList.addAll(currCourses);

                    adaptCoursListview(courseList);
                } else {
                    // An empty page 1 clears any old rows and says there are no courses. An empty
                    // later page leaves the rows as they are and only says there are no more.
                    if (page == DEFAULT_PAGE) {
                        courseList.clear();
                        if (courseListAdapter != null)
                            courseListAdapter.notifyDataSetChanged();
                        ToastUtil.showToastShort(activity, "没有相关课程");
                    } else
                        ToastUtil.showToastShort(activity, "已没有更多课程");
                }
            }

            @Override
            public void onFailure(ResponseEntity responseEntity) {

                ProgressDialog.dismissProgressDialog(progressDialog);
                allowSubscribeCourseListview.onRefreshComplete();

                // The counter is rolled back only if it still equals the failed page. Example: the
                // field is 3 and the request for 3 fails, so it becomes 2 and the next pull-up
                // asks for 3 again. If a pull-down has since reset it to 1, it is left alone. Page
                // 1 is never rolled back, so the counter cannot reach 0.
                if (page != DEFAULT_PAGE && AllowSubscribeCourseActivity.this.page == page)
                    AllowSubscribeCourseActivity.this.page--;
                ToastUtil.showToastShort(activity, responseEntity.getMsg());
            }

            @Override
            public void onError(String msg) {

                ProgressDialog.dismissProgressDialog(progressDialog);
                allowSubscribeCourseListview.onRefreshComplete();

                if (page != DEFAULT_PAGE && AllowSubscribeCourseActivity.this.page == page)
                    AllowSubscribeCourseActivity.this.page--;
                ToastUtil.showToastShort(activity, "获取课程失败，请重试！");
            }
        });
    }

    /**
     * The adapter is created only once, wrapping the list passed in. Later calls just notify it,
     * while the click listener is set again on every call.
     */
    private void adaptCoursListview(final ArrayList<Course> courseList) {
        if (courseListAdapter == null) {
            courseListAdapter = new AllowSubscribeCourseListAdapter(courseList, courseGroupName, activity);
            allowSubscribeCourseListview.setAdapter(courseListAdapter);
        } else {
            courseListAdapter.notifyDataSetChanged();
        }

        allowSubscribeCourseListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // 课程（列表带下拉头部，位置减一）
                Course course = courseList.get(position - 1);

                final ProgressDialog progressDialog = ProgressDialog.showHudProgress(activity);
                // The row's Course is used only for its course id; the detail screen receives the
                // freshly fetched record instead.
                MelrovanAPI.queryCourseInfo(course.getCourseId(), new QueryCallback() {
                    @Override
                    public void onSuccess(ResponseEntity responseEntity) throws Exception {

                        ProgressDialog.dismissProgressDialog(progressDialog);

                        // 课程信息
                        Course course = GsonUtil.fromJson(responseEntity.getMsg(), Course.class);

                        if (course != null) {

                            // 转到课程详情
                            Intent intent = new Intent(activity, UnSubscribeCourseDetailActivity.class);
                            intent.putExtra("COURSE", course);
                            startActivity(intent);

                        } else {
                            // this is the anonymous callback, so a response that parses to null
                            // goes through the same dismiss-and-toast path as a network error.
                            this.onError("");
                        }
                    }

                    @Override
                    public void onFailure(ResponseEntity responseEntity) {

                        ProgressDialog.dismissProgressDialog(progressDialog);
                        ToastUtil.showToastShort(activity, "获取课程失败，请重试！");
                    }

                    @Override
                    public void onError(String msg) {

                        ProgressDialog.dismissProgressDialog(progressDialog);
                        ToastUtil.showToastShort(activity, "获取课程失败，请重试！");
                    }
                });
            }
        });
    }

    private void initEvent() {
        backpress.setOnClickListener(this);
        // 设置刷新
        allowSubscribeCourseListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to 1 before loading makes the success path replace the list instead of
                // appending to it.
                page = DEFAULT_PAGE;
                getAllowSubscribePubCourses(page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The counter moves forward before the reply arrives; the failure callbacks undo
                // this if the request fails.
                page++;
                getAllowSubscribePubCourses(page);
            }
        });
    }

    private void initView() {
        titleText.setText("更多课程");
    }

    /**
     * Receives clicks for the views registered with this in initEvent; only the back control is
     * handled here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backpress:
                finish();
                break;
        }
    }
}
