/*
 * Shows the lessons of the course passed as the COURSE argument and opens each one in the screen
 * for its lesson type. The adapter comes from createAdapter, a hook that subclasses override;
 * MyTeachLessonListFragment does so to open lessons as teacher. Every adapter works over the
 * shared lessonList. The lessons are fetched in onResume, not at view creation, and each response
 * replaces lessonList in place and notifies the adapter. After every response, success or not, the
 * no-lesson hint is set by whether lessonList is empty.
 */
package com.melrovan.edu.noobieUI.fragment.course;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melrovan.edu.Bean.Course;
import com.melrovan.edu.Bean.lesson.Lesson;
import com.melrovan.edu.R;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.http.bean.ResponseEntity;
import com.melrovan.edu.http.callback.QueryCallback;
import com.melrovan.edu.im.utils.IMUIHelper;
import com.melrovan.edu.noobieUI.activity.LearningLesson.LessonTypeAudioFrgmentActivity;
import com.melrovan.edu.noobieUI.activity.LearningLesson.LessonTypeExamActivity;
import com.melrovan.edu.noobieUI.activity.LearningLesson.LessonTypePDFActivity;
import com.melrovan.edu.noobieUI.activity.LearningLesson.LessonTypeVideoActivity;
import com.melrovan.edu.noobieUI.activity.LearningLesson.LessonTypeWebActivity;
import com.melrovan.edu.noobieUI.adapter.SubscribeLessonListAdapter;
import com.melrovan.edu.noobieUI.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Lessons of a subscribed course (argument COURSE). A lesson opens in the player of its type; the chat icon opens
 * the lesson's study group. The list is reloaded each time the page shows, so progress made in a player appears.
 */
public class SubscribeLessonListFragment extends BaseFragment {

    /**
     * Final and protected so that subclass adapters and their click listeners index into the same
     * list that the query refills.
     */
    protected final List<Lesson> lessonList = new ArrayList<>();
    private ListView lessonListView;
    private View noLesson;
    private BaseAdapter adapter;
    private Course course;

    @Override
    protected View rootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_unsubscribe_course_detail, container, false);
        lessonListView = rootView.findViewById(R.id.lession_listView);
        noLesson = rootView.findViewById(R.id.no_lession_result);
        // A missing COURSE argument leaves course null; onResume then never queries, so the list
        // stays empty.
        course = (Course) getArguments().getSerializable("COURSE");
        // Created here because onResume, which starts the query, only runs after the view exists,
        // and onSuccess calls adapter.notifyDataSetChanged.
        adapter = createAdapter();
        lessonListView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from a lesson screen fetches the list again.
        if (course != null) queryLessonList();
    }

    @Override
    public void onClick(View v) {
    }

    protected BaseAdapter createAdapter() {
        SubscribeLessonListAdapter subAdapter = new SubscribeLessonListAdapter(lessonList, activity);
        subAdapter.setOnSubLessonClickListener(new SubscribeLessonListAdapter.SubLessonClickListener() {
            @Override
            public void onItemClick(int pos) {
                // false: a lesson opened from a subscription opens as a learner, not as teacher.
                openLesson(lessonList.get(pos), false);
            }

            @Override
            public void onChatBtnClick(int pos) {
                openChat(lessonList.get(pos));
            }
        });
        return subAdapter;
    }

    private void queryLessonList() {
        MelrovanAPI.queryLessonList(course.getId(), new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity entity) throws Exception {
                List<Lesson> lessons = new Gson().fromJson(entity.getData(), new TypeToken<List<Lesson>>() {
                }.getType());
                // Cleared before the null check, so a response with no parsable list shows as no
                // lessons.
                lessonList.clear();
                if (lessons != null) lessonList.addAll(lessons);
                adapter.notifyDataSetChanged();
                noLesson.setVisibility(lessonList.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(ResponseEntity entity) {
                // A server failure is handled like a network error: the current lessons stay and
                // only the hint is recomputed.
                onError("");
            }

            @Override
            public void onError(String message) {
                noLesson.setVisibility(lessonList.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    /** Opens the lesson in the player of its type (types without a player do nothing). */
    protected void openLesson(Lesson lesson, boolean isTeacher) {
        // Lesson type decides the screen: 0 video, 1 and 4 web, 2 exam, 3 audio, 5 PDF. For
        // example, a type 4 lesson opens in LessonTypeWebActivity. The last argument is always
        // false here.
        switch (lesson.getType()) {
            case 0:
                LessonTypeVideoActivity.startActivity(activity, lesson, isTeacher, false);
                break;
            case 1:
            case 4:
                LessonTypeWebActivity.startActivity(activity, lesson, isTeacher, false);
                break;
            case 2:
                LessonTypeExamActivity.startActivity(activity, lesson, isTeacher, false);
                break;
            case 3:
                LessonTypeAudioFrgmentActivity.startActivity(activity, lesson, isTeacher, false);
                break;
            case 5:
                LessonTypePDFActivity.startActivity(activity, lesson, isTeacher, false);
                break;
            default:
                break;
        }
    }

    protected void openChat(Lesson lesson) {
        // The group chat is looked up by the lesson's own chat id.
        IMUIHelper.openGroupChatActivityAndExpandSubject(activity, lesson.getChatId());
    }
}
