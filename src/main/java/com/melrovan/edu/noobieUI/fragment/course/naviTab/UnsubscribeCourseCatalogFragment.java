/*
 * Lists the lessons of a course for a user who has not subscribed, and lets only trial lessons be
 * opened. rootView inflates and binds the layout, reads the course id, then requests the lesson
 * list. The JSON data is parsed into lessonList; an empty or failed result shows the no-lesson
 * view and hides the list. The first successful load creates the adapter and installs the item
 * click handler. Tapping a trial lesson starts the activity that matches its type code.
 */
package com.melrovan.edu.noobieUI.fragment.course.naviTab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrovan.edu.Bean.lesson.Lesson;
import com.melrovan.edu.R;
import com.melrovan.edu.app.SysApplication;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.http.bean.ResponseEntity;
import com.melrovan.edu.http.callback.QueryCallback;
import com.melrovan.edu.noobieUI.activity.LearningLesson.LessonTypeAudioFrgmentActivity;
import com.melrovan.edu.noobieUI.activity.LearningLesson.LessonTypeExamActivity;
import com.melrovan.edu.noobieUI.activity.LearningLesson.LessonTypePDFActivity;
import com.melrovan.edu.noobieUI.activity.LearningLesson.LessonTypeVideoActivity;
import com.melrovan.edu.noobieUI.activity.LearningLesson.LessonTypeWebActivity;
import com.melrovan.edu.noobieUI.adapter.UnsubscribeLessonListAdapter;
import com.melrovan.edu.noobieUI.base.BaseFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class UnsubscribeCourseCatalogFragment extends BaseFragment {

    @BindView(R.id.lession_listView)
    ListView lessonListView;
    @BindView(R.id.no_lession_result)
    View noLession;
    private String courseId;
    /**
     * Replaced on every successful query; the click handler reads positions from whichever list
     * the field holds at tap time.
     */
    private ArrayList<Lesson> lessonList;
    private UnsubscribeLessonListAdapter lessonListAdapter;

    @Override
    protected View rootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_unsubscribe_course_detail, null);
        ButterKnife.bind(this, rootView);
        getArgumentData();
        initView();
        initEvent();
        queryLessionList();
        return rootView;
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initView() {

    }

    @Override
    public void onClick(View v) {
    }

    private void getArgumentData() {
        // Unlike the teacher fragment there is no default here, so a missing id leaves courseId
        // null.
        courseId = getArguments().getString("COURSE_ID");
    }

    private void queryLessionList() {
        MelrovanAPI.queryLessonList(courseId, new QueryCallback() {

            @Override
            public void onSuccess(ResponseEntity entity) throws Exception {
                // The lesson array is read from getData. A TypeToken supplies the generic
                // List<Lesson> type, which a plain class literal could not carry.
                lessonList = new Gson().fromJson(entity.getData(), new TypeToken<List<Lesson>>() {
                }.getType());
                // A null parse and an empty list are both treated as a failure and routed to the
                // empty state.
                if (lessonList == null || lessonList.size() <= 0) onError("");
                else {
                    noLession.setVisibility(View.INVISIBLE);
                    adaptLessionListview();
                }
            }

            @Override
            public void onFailure(ResponseEntity entity) {
                onError("");
            }

            @Override
            public void onError(String message) {
                // onSuccess with no lessons and onFailure both land here, showing the placeholder
                // and hiding the list.
                noLession.setVisibility(View.VISIBLE);
                lessonListView.setVisibility(View.INVISIBLE);
            }
        });
    }

    private void adaptLessionListview() {
        // The adapter is built once, on the first non-empty result, with the application context;
        // later results only call notifyDataSetChanged.
        if (lessonListAdapter == null) {
            lessonListAdapter = new UnsubscribeLessonListAdapter(lessonList, SysApplication.getInstance());
            lessonListView.setAdapter(lessonListAdapter);
            // The click listener is set inside the same branch as the adapter, so it is installed
            // exactly once.
            setLessonListItemClick();
        } else
            lessonListAdapter.notifyDataSetChanged();
    }

    private void setLessonListItemClick() {
        lessonListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Lesson lesson = lessonList.get(position);
                // withTrial equal to 1 marks a lesson that may be opened without a subscription;
                // with any other value the tap does nothing.
                boolean showSubscribeTips = lesson.getWithTrial() == 1;
                if (!showSubscribeTips) return;
                // lesson type codes
                switch (lesson.getType()) {
                    // Each case passes true and the trial flag, which is always true past the
                    // guard above. Types 1 and 4 share the web activity; for example a lesson with
                    // type 4 and withTrial 1 opens LessonTypeWebActivity.
                    case 0: // video
                        LessonTypeVideoActivity.startActivity(activity, lesson, true, showSubscribeTips);
                        break;
                    case 1: // web
                    case 4:
                        LessonTypeWebActivity.startActivity(activity, lesson, true, showSubscribeTips);
                        break;
                    case 2: // exam
                        LessonTypeExamActivity.startActivity(activity, lesson, true, showSubscribeTips);
                        break;
                    case 3: // audio
                        LessonTypeAudioFrgmentActivity.startActivity(activity, lesson, true, showSubscribeTips);
                        break;
                    case 5: // PDF
                        LessonTypePDFActivity.startActivity(activity, lesson, true, showSubscribeTips);
                        break;
                    // Any other type code leaves the tap without effect.
                    default:
                        break;
                }
            }
        });
    }

}
