package com.melrovan.edu.noobieUI.viewPager;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Question pager of an exam: the same pager as the exercises'.
 */
public class ExamViewPager extends DoExerciseViewPager {

    public ExamViewPager(Context context) {
        super(context);
    }

    public ExamViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
