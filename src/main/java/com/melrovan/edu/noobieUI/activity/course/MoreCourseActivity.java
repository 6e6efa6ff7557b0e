/*
 * Shows one course group's contents, fetched page by page from MelrovanAPI.getGroupDetail.
 * Depending on the style value in the response, the contents appear as a vertical list of courses
 * or as a two-column grid of sub-groups. The group id and title arrive as intent extras set by
 * startActivity and are read in onCreate before the first request. The page field tracks the last
 * requested page: pull-down resets it to 1, pull-up advances it, and restorePage steps it back
 * after a failure. Results for page 1 replace the shown list, while later pages append to it.
 */
package com.melrovan.edu.noobieUI.activity.course;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrovan.edu.Bean.Course;
import com.melrovan.edu.Bean.CourseGroup;
import com.melrovan.edu.Bean.item.field.ItemJumpType;
import com.melrovan.edu.R;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.http.bean.ResponseEntity;
import com.melrovan.edu.http.callback.QueryCallback;
import com.melrovan.edu.noobieUI.adapter.CourseGroupStyleCenterAdapter;
import com.melrovan.edu.noobieUI.adapter.CourseRecyclerListAdapter;
import com.melrovan.edu.noobieUI.base.BaseActivity;
import com.melrovan.edu.opensource.PullToRefresh.PullToRefreshBase;
import com.melrovan.edu.opensource.PullToRefresh.PullToRefreshScrollView;
import com.melrovan.edu.utils.GsonUtil;
import com.melrovan.edu.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MoreCourseActivity extends BaseActivity {

    @BindView(R.id.backpress)
    View backpress;

    @BindView(R.id.title_text)
    TextView titleText;

    @BindView(R.id.ptr_scroll_view)
    PullToRefreshScrollView ptrScrollview;

    @BindView(R.id.more_course_recycler_view)
    RecyclerView recyclerView;

    private String groupId;
    private String title;

    /**
     * Holds the style value from the latest successful response.
     */
    private int style;
    private final int DEFAULT_PAGE = 1;
    private int page = DEFAULT_PAGE;

    /**
     * Each adapter is created on its first non-empty result, and both attach to the same
     * recyclerView.
     */
    private CourseRecyclerListAdapter courseAdapter;
    private CourseGroupStyleCenterAdapter groupAdapter;

    private ArrayList<Course> courseList = new ArrayList<>();
    private ArrayList<CourseGroup> groupList = new ArrayList<>();

    public static void startActivity(Activity activity, String groupId, String title) {
        Intent intent = new Intent(activity, MoreCourseActivity.class);
        intent.putExtra("groupId", groupId);
        // An empty or null title becomes a fallback label, so launches through this helper never
        // carry an empty title.
        intent.putExtra("title", TextUtils.isEmpty(title) ? "更多" : title);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_course);
        ButterKnife.bind(this);

        // getIntentData must run first, because initView needs title and initData needs groupId.
        getIntentData();
        initView();
        initEvent();
        initData();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        groupId = intent.getStringExtra("groupId");
        title = intent.getStringExtra("title");
    }

    private void initView() {
        titleText.setText(title);
    }


    private void initEvent() {
        backpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ptrScrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                page = 1;
                getGroupDetail(groupId, page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // page is incremented before the request and stepped back if the request fails.
                page++;
                getGroupDetail(groupId, page);
            }
        });
    }

    private void initData() {
        getGroupDetail(groupId, DEFAULT_PAGE);
    }

    /**
     * The callbacks capture the page parameter, not the field, so each response is handled for the
     * page it asked for even if the field has changed since.
     */
    private void getGroupDetail(String groupId, final int page) {
        MelrovanAPI.getGroupDetail(groupId, page, new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity entity) throws Exception {
                // The spinner stops before parsing, so a response with any style value ends the
                // refresh.
                ptrScrollview.onRefreshComplete();

                String response = entity.getResponse();
                JSONObject jsonObject = new JSONObject(response);
                // optInt returns 0 when style is missing or not a number, so such a response is
                // shown as a course list. Values other than 0 and 1 match no case and change
                // nothing on screen.
                style = jsonObject.optInt("style");
                // style 0: list of courses, style 1: list of course groups
                switch (style) {
                    case 0:
                        // Course lists allow pull-up paging.
                        ptrScrollview.setMode(PullToRefreshBase.Mode.BOTH);
                        adaptCourseList(page, entity.getData());
                        break;
                    case 1:
                        // Group lists allow only pull-down, so pull-up never advances the page for
                        // them.
                        ptrScrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        adaptGroupList(page, entity.getData());
                        break;
                }
            }

            @Override
            public void onFailure(ResponseEntity entity) {
                ptrScrollview.onRefreshComplete();
                restorePage(page);
            }

            @Override
            public void onError(String errorString) {
                ptrScrollview.onRefreshComplete();
                restorePage(page);
            }
        });
    }

    /**
     * Steps page back only if the failed request was past page 1 and no later pull has changed
     * page. For example, pull-up moves page from 2 to 3 and the request for page 3 fails, so page
     * becomes 2. If a pull-down had reset page to 1 in between, page no longer equals 3 and stays
     * 1.
     */
    private void restorePage(int failedPage) {
        if (failedPage > DEFAULT_PAGE && page == failedPage)
            page = failedPage - 1;
    }

    /**
     * Parses the data as a JSON array of CourseGroup. A non-empty result for page 1 replaces
     * groupList, and later pages append to it. A null or empty result leaves the list as it is and
     * only shows a toast, with one message for page 1 and another for later pages.
     */
    private void adaptGroupList(final int page, String data) {
        List<CourseGroup> groups = GsonUtil.fromJsonToList(data, CourseGroup.class);
        if (groups != null && groups.size() > 0) {
            if (page == DEFAULT_PAGE)
                groupList.clear();
            groupList.addAll(groups);
            if (groupAdapter == null) {
                recyclerView.setHasFixedSize(true);
                // A grid with two columns per row.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
                recyclerView.setLayoutManager(gridLayoutManager);

                groupAdapter = new CourseGroupStyleCenterAdapter(activity, groupList);
                recyclerView.setAdapter(groupAdapter);
            } else {
                groupAdapter.notifyDataSetChanged();
            }
            // The listener is set again on every call and replaces the previous one.
            groupAdapter.setOnItemclickListener(new CourseGroupStyleCenterAdapter.ItemClickListener() {
                @Override
                public void onMoreBtnClick(String id) {
                    // Opens another MoreCourseActivity for the clicked group with a null title, so
                    // the fallback title is shown.
                    startActivity(activity, id, null);
                }

                @Override
                public void onCourseItemClick(Course course) {
                    // The course is converted to an item, and ItemJumpType chooses the screen to
                    // open.
                    ItemJumpType.startActivityByJumpType(activity, ItemJumpType.courseToItem(course));
                }
            });
        } else {
            if (page == DEFAULT_PAGE)
                ToastUtil.showToastShort(activity, "没有相关数据");
            else
                ToastUtil.showToastShort(activity, "已没有更多数据");
        }
    }

    /**
     * Follows the same paging rules as adaptGroupList, using a vertical list instead of a grid;
     * an empty page 1 also empties the list.
     */
    private void adaptCourseList(final int page, String data) {
        List<Course> courses = GsonUtil.fromJsonToList(data, Course.class);
        if (courses != null && courses.size() > 0) {
            if (page == DEFAULT_PAGE)
                courseList.clear();
            courseList.addAll(courses);
            if (courseAdapter == null) {
                recyclerView.setHasFixedSize(true);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
                recyclerView.setLayoutManager(linearLayoutManager);

                courseAdapter = new CourseRecyclerListAdapter(activity, courseList);
                recyclerView.setAdapter(courseAdapter);
            } else {
                courseAdapter.notifyDataSetChanged();
            }
            courseAdapter.setOnItemclickListener(new CourseRecyclerListAdapter.ItemClickListener() {
                @Override
                public void onCourseItemClick(Course course) {
                    ItemJumpType.startActivityByJumpType(activity, ItemJumpType.courseToItem(course));
                }
            });
        } else {
            // Unlike the group list, an empty first page also clears the courses; the adapter is
            // notified only if it has been created.
            if (page == DEFAULT_PAGE) {
                courseList.clear();
                if (courseAdapter != null)
                    courseAdapter.notifyDataSetChanged();
                ToastUtil.showToastShort(activity, "没有相关数据");
            } else
                ToastUtil.showToastShort(activity, "已没有更多数据");
        }
    }

    /**
     * The views here use their own listeners, so this override does nothing.
     */
    @Override
    public void onClick(View view) {
    }

}
