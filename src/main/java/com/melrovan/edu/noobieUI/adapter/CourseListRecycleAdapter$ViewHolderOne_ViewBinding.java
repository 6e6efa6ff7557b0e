/*
 * Connects a CourseListRecycleAdapter.ViewHolderOne to the views inside its item layout and later
 * releases them. The constructor looks up each required id under source and stores the view, cast
 * to the expected type, in the matching holder field. unbind sets all of those fields back to null
 * and then forgets the target, so it can succeed only once per binding.
 */
package com.melrovan.edu.noobieUI.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrovan.edu.R;
import com.melrovan.edu.view.CircleProgressBarView;

public class CourseListRecycleAdapter$ViewHolderOne_ViewBinding<T extends CourseListRecycleAdapter.ViewHolderOne> implements Unbinder {
  protected T target;

  @UiThread
  public CourseListRecycleAdapter$ViewHolderOne_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing from source or the view is not of the given type;
    // the quoted text names the field in that error message.
    target.courseName = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'courseName'", TextView.class);
    target.OrgName = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'OrgName'", TextView.class);
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.closeBtn = Utils.findRequiredViewAsType(source, R.id.close_btn, "field 'closeBtn'", ImageView.class);
    target.lessonCount = Utils.findRequiredViewAsType(source, R.id.lession_count, "field 'lessonCount'", TextView.class);
    target.studyCount = Utils.findRequiredViewAsType(source, R.id.study_count, "field 'studyCount'", TextView.class);
    target.studyTotalCount = Utils.findRequiredViewAsType(source, R.id.total_count_tv, "field 'studyTotalCount'", TextView.class);
    target.totalTime = Utils.findRequiredViewAsType(source, R.id.total_time_tv, "field 'totalTime'", TextView.class);
    target.teacherName = Utils.findRequiredViewAsType(source, R.id.teacher_name_tv, "field 'teacherName'", TextView.class);
    target.circleBarView = Utils.findRequiredViewAsType(source, R.id.circlebar_view, "field 'circleBarView'", CircleProgressBarView.class);
    target.persentTX = Utils.findRequiredViewAsType(source, R.id.tv_circlebar_view, "field 'persentTX'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds the target already cleared and throws, so each binding is released
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.courseName = null;
    target.OrgName = null;
    target.iv = null;
    target.closeBtn = null;
    target.lessonCount = null;
    target.studyCount = null;
    target.studyTotalCount = null;
    target.totalTime = null;
    target.teacherName = null;
    target.circleBarView = null;
    target.persentTX = null;

    // Dropping the target last is what makes a repeated unbind reach the check above.
    this.target = null;
  }
}
