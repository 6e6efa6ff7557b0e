/*
 * Connects the activity's annotated fields to views found under a given source view, and
 * disconnects them on unbind. Construction fails if any of the eight ids is missing or has the
 * wrong type, because each lookup is a required one. unbind nulls every field and then the target
 * itself.
 */
package com.melrovan.edu.noobieUI.activity.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrovan.edu.R;

public class UnSubscribeCourseDetailActivity_ViewBinding<T extends UnSubscribeCourseDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public UnSubscribeCourseDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup passes the field name, so the failure message names the binding that could not
    // be resolved.
    target.courseDetailLayout = Utils.findRequiredViewAsType(source, R.id.unsubscribe_course_detail_fragment_layout, "field 'courseDetailLayout'", ViewGroup.class);
    target.videoLayout = Utils.findRequiredViewAsType(source, R.id.video_area_layout, "field 'videoLayout'", ViewGroup.class);
    target.backpress = Utils.findRequiredView(source, R.id.backpress, "field 'backpress'");
    target.courseTitle = Utils.findRequiredViewAsType(source, R.id.video_title, "field 'courseTitle'", TextView.class);
    target.coursePriceText = Utils.findRequiredViewAsType(source, R.id.course_price, "field 'coursePriceText'", TextView.class);
    target.subCountText = Utils.findRequiredViewAsType(source, R.id.sub_count, "field 'subCountText'", TextView.class);
    target.gradeText = Utils.findRequiredViewAsType(source, R.id.grade, "field 'gradeText'", TextView.class);
    target.gradingStandarText = Utils.findRequiredViewAsType(source, R.id.grading_standard, "field 'gradingStandarText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.courseDetailLayout = null;
    target.videoLayout = null;
    target.backpress = null;
    target.courseTitle = null;
    target.coursePriceText = null;
    target.subCountText = null;
    target.gradeText = null;
    target.gradingStandarText = null;

    // Clearing the target makes any later unbind call throw the IllegalStateException above.
    this.target = null;
  }
}
