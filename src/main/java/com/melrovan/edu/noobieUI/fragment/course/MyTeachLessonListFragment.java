package com.melrovan.edu.noobieUI.fragment.course;

import android.widget.BaseAdapter;

import com.melrovan.edu.noobieUI.adapter.MyTeachLessonListAdapter;

/**
 * Lessons of a course the user teaches: each opens in its player as the teacher (nothing is reported), and the
 * chat icon opens the lesson's study group.
 */
public class MyTeachLessonListFragment extends SubscribeLessonListFragment {

    @Override
    protected BaseAdapter createAdapter() {
        MyTeachLessonListAdapter teachAdapter = new MyTeachLessonListAdapter(lessonList, activity);
        teachAdapter.setOnTeachLessonClickListener(new MyTeachLessonListAdapter.TeachLessonClickListener() {
            @Override
            public void onItemClick(int position) {
                openLesson(lessonList.get(position), true);
            }

            @Override
            public void onChatBtnClick(int position) {
                openChat(lessonList.get(position));
            }
        });
        return teachAdapter;
    }
}
