/*
 * Picks the page for a column code. The short-knowledge code gets a ShortKnowledgeListFragment,
 * the exercise code gets a DoExerciseMainFragment, and any other code gets a course list.
 */
package com.melrovan.edu.factory;

import android.app.Fragment;

import com.melrovan.edu.noobieUI.fragment.course.CourseListFragement;
import com.melrovan.edu.noobieUI.fragment.course.ShortKnowledgeListFragment;
import com.melrovan.edu.noobieUI.fragment.doexercise.DoExerciseMainFragment;

/**
 * 按栏目 code 生成栏目页面：短知识、刷题，其余 code 是课程分类，显示课程列表
 */
public class FragmentFactory {

    public static final String CODE_SHORT_KNOWLEDGE = "cms";
    public static final String CODE_DO_EXERCISE = "brush";

    /**
     * Returns a new fragment on each call. A null code matches neither constant, so it gets a
     * course list with a null code.
     */
    public Fragment creatFragment(String code) {
        if (CODE_SHORT_KNOWLEDGE.equals(code)) {
            return new ShortKnowledgeListFragment();
        }
        if (CODE_DO_EXERCISE.equals(code)) {
            DoExerciseMainFragment fragment = new DoExerciseMainFragment();
            fragment.setCode(code);
            return fragment;
        }
        CourseListFragement fragment = new CourseListFragement();
        fragment.setCode(code);
        return fragment;
    }
}
