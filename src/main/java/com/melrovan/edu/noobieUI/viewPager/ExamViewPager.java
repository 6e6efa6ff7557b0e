package com.melrovan.edu.noobieUI.viewPager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Question pager of an exam: with noScroll set, only the navigation buttons turn the pages.
 */
public class ExamViewPager extends ViewPager {

    private boolean noScroll;

    public ExamViewPager(Context context) {
        super(context);
    }

    public ExamViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !noScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !noScroll && super.onTouchEvent(ev);
    }
}
