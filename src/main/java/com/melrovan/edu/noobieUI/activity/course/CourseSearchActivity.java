/*
 * Searches courses by keyword, triggered either by the search button or by the keyboard's search
 * action. Both paths run the same search, which ignores blank input, hides the soft keyboard and
 * replaces the shown list when results arrive. The adapter is created once over courseSearchList
 * and only notified afterwards. Tapping a result passes that Course straight to the detail screen,
 * with no extra fetch.
 */
package com.melrovan.edu.noobieUI.activity.course;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrovan.edu.Bean.Course;
import com.melrovan.edu.R;
import com.melrovan.edu.app.SysApplication;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.http.bean.ResponseEntity;
import com.melrovan.edu.http.callback.QueryCallback;
import com.melrovan.edu.noobieUI.adapter.CourseSearchListAdapter;
import com.melrovan.edu.noobieUI.base.BaseActivity;
import com.melrovan.edu.utils.SystemUtil;
import com.melrovan.edu.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程搜索
 */
public class CourseSearchActivity extends BaseActivity {
    @BindView(R.id.backpress)
    View backpress;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.search_keyword_edt)
    EditText keywordEdt;
    @BindView(R.id.search_btn)
    View searchBtn;
    @BindView(R.id.search_course_listview)
    ListView courseSearchListview;

    private CourseSearchListAdapter courseListAdapter;
    private ArrayList<Course> courseSearchList = new ArrayList<>();

    /**
     * The last keyword actually submitted; it is overwritten only when a non-blank search starts.
     */
    String oldKeyWord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_search);
        ButterKnife.bind(this);

        initView();
        initEvent();
    }

    private void initView() {
        titleText.setText("课程搜索");
    }

    private void initEvent() {
        searchBtn.setOnClickListener(this);
        backpress.setOnClickListener(this);
        keywordEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 软键盘的搜索动作不带按键事件
                if (actionId == EditorInfo.IME_ACTION_SEARCH && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // Returning true consumes the action. With a hardware key only ACTION_DOWN
                    // qualifies, so the matching key-up does not start a second search.
                    searchCourse();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backpress:
                finish();
                break;
            case R.id.search_btn:
                searchCourse();
                break;
        }
    }

    /**
     * 搜索
     */
    private void searchCourse() {

        String keyWord = keywordEdt.getText().toString().trim();

        // A blank or whitespace-only keyword does nothing, with no request and no message.
        if (TextUtils.isEmpty(keyWord)) {
            return;
        }

        oldKeyWord = keyWord;

        // 隐藏软键盘
        SystemUtil.hideSoftInput(activity);
        MelrovanAPI.courseSearch(oldKeyWord, new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity responseEntity) throws Exception {

                // For this call the response message is the JSON array of courses itself, not an
                // object wrapping it.
                List<Course> courses = new Gson().fromJson(responseEntity.getMsg(), new TypeToken<List<Course>>() {
                }.getType());
                // An empty or null result keeps the previous results on screen unchanged, and no
                // message is shown.
                if (courses != null && courses.size() > 0) {
                    courseSearchList.clear();
                    courseSearchList.addAll(courses);
                    adaptCourseListview(courseSearchList);
                }
            }

            @Override
            public void onFailure(ResponseEntity responseEntity) {
                ToastUtil.showToastShort(activity, "无搜索结果");
            }

            @Override
            public void onError(String msg) {
                ToastUtil.showToastShort(activity, "搜索失败，请重试！");
            }
        });
    }

    /**
     * The adapter is built with the application context instead of the activity and keeps the list
     * passed on the first call. The click listener is set again on every call.
     */
    private void adaptCourseListview(final List<Course> courseList) {
        if (courseListAdapter == null) {
            courseListAdapter = new CourseSearchListAdapter(courseList, SysApplication.getInstance());
            courseSearchListview.setAdapter(courseListAdapter);
        } else {
            courseListAdapter.notifyDataSetChanged();
        }

        courseSearchListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // 转到课程详情

                Intent intent = new Intent(activity, UnSubscribeCourseDetailActivity.class);
                // This list has no header row, so position indexes the list directly, unlike the
                // pull-to-refresh list, which subtracts one.
                intent.putExtra("COURSE", courseList.get(position));
                startActivity(intent);
            }
        });
    }
}
