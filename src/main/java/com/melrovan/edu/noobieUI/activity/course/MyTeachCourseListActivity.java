/*
 * Loads the courses the user teaches, grouped by course, into an expandable list that opens with
 * every group expanded. Gson parses the response data into CourseGroup objects, which are copied
 * into groupList, the list the adapter was built over, and the adapter is then notified. An empty
 * result shows the no-course hint instead of the list. Failures only show a toast and leave the
 * list and the hint as they were.
 */
package com.melrovan.edu.noobieUI.activity.course;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.melrovan.edu.Bean.CourseGroup;
import com.melrovan.edu.R;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.http.bean.ResponseEntity;
import com.melrovan.edu.http.callback.QueryCallback;
import com.melrovan.edu.noobieUI.adapter.TeachCoursesExpandableListAdapter;
import com.melrovan.edu.noobieUI.base.BaseActivity;
import com.melrovan.edu.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 授课记录：我教的课程，按课程分组
 */
public class MyTeachCourseListActivity extends BaseActivity {

    private ArrayList<CourseGroup> groupList = new ArrayList<>();
    private TeachCoursesExpandableListAdapter adapter;
    private ExpandableListView listView;
    private View hintView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_teach_course_list);
        ((TextView) findViewById(R.id.title_text)).setText(R.string.teach_management);
        findViewById(R.id.backpress).setOnClickListener(this);
        hintView = findViewById(R.id.no_teach_course_hint);
        listView = (ExpandableListView) findViewById(R.id.teach_course_listview);
        adapter = new TeachCoursesExpandableListAdapter(groupList, context);
        listView.setAdapter(adapter);
        queryTeachCourses();
    }

    private void queryTeachCourses() {
        MelrovanAPI.teachManagement(new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity entity) throws Exception {
                // The anonymous TypeToken carries the generic List<CourseGroup> type, which a
                // plain class literal cannot give Gson.
                List<CourseGroup> groups = new Gson().fromJson(entity.getData(), new TypeToken<List<CourseGroup>>() {
                }.getType());
                // Filled in place rather than reassigned, because groupList is the list handed to
                // the adapter.
                groupList.clear();
                if (groups != null) {
                    groupList.addAll(groups);
                }
                adapter.notifyDataSetChanged();
                // Expanded after notifyDataSetChanged, so the list already knows every group; for
                // example, three groups expand indexes 0, 1 and 2.
                for (int i = 0; i < groupList.size(); i++) {
                    listView.expandGroup(i);
                }
                hintView.setVisibility(groupList.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(ResponseEntity entity) {
                // The server's own message is shown; the list and the hint visibility stay
                // unchanged.
                ToastUtil.showToastShort(context, entity.getMsg());
            }

            @Override
            public void onError(String msg) {
                ToastUtil.connectionFail(context);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backpress) {
            finish();
        }
    }
}
