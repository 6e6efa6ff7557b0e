/*
 * Shows the course introduction text, read from the COURSE argument when the view is created, with
 * its first line indented.
 */
package com.melrovan.edu.noobieUI.fragment.course.naviTab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrovan.edu.Bean.Course;
import com.melrovan.edu.R;
import com.melrovan.edu.noobieUI.base.BaseFragment;

public class CourseIntroFragment extends BaseFragment {

    @BindView(R.id.course_intro_text)
    TextView textView;

    private Course course;

    @Override
    protected View rootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_course_intro, null);
        ButterKnife.bind(this, rootView);

        // Arguments must be set before the view is made. If COURSE is absent, course stays null
        // and initView leaves the text view as the layout has it.
        course = (Course) getArguments().getSerializable("COURSE");

        initView();
        return rootView;
    }

    @Override
    protected void initView() {
        if (course != null) {
            // The two full-width spaces indent the first line of the paragraph.
            textView.setText("　　" + course.getIntro());
        }
    }

    @Override
    public void onClick(View v) {
    }
}
