/*
 * Attaches the exam screen's views to a LessonTypeExamActivity and detaches them again. The
 * constructor looks up nine views by id in the source view and writes them into the target's
 * fields, with the TextView ones cast as they are found. unbind() sets the same fields back to
 * null and drops the target, so a second unbind() throws.
 */
package com.melrovan.edu.noobieUI.activity.LearningLesson;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrovan.edu.R;

public class LessonTypeExamActivity_ViewBinding<T extends LessonTypeExamActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LessonTypeExamActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup throws an exception naming the field if the id is absent from the
    // layout. A layout that drops one of these views therefore fails here rather than leaving a
    // null field.
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    target.startExamBtn = Utils.findRequiredView(source, R.id.start_exam_btn, "field 'startExamBtn'");
    target.nextPageBtn = Utils.findRequiredView(source, R.id.next_page_btn, "field 'nextPageBtn'");
    target.previousPageBtn = Utils.findRequiredView(source, R.id.previous_page_btn, "field 'previousPageBtn'");
    target.finishExamBtn = Utils.findRequiredView(source, R.id.finish_exam_btn, "field 'finishExamBtn'");
    target.naviViewgroup = Utils.findRequiredView(source, R.id.exam_navi_viewgroup, "field 'naviViewgroup'");
    target.examTimeText = Utils.findRequiredViewAsType(source, R.id.exam_time, "field 'examTimeText'", TextView.class);
    target.questionCount = Utils.findRequiredViewAsType(source, R.id.question_count_text, "field 'questionCount'", TextView.class);
    target.timeDown = Utils.findRequiredViewAsType(source, R.id.time_down_btn, "field 'timeDown'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind() already ran once, so calling it again is rejected rather than
    // ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.startExamBtn = null;
    target.nextPageBtn = null;
    target.previousPageBtn = null;
    target.finishExamBtn = null;
    target.naviViewgroup = null;
    target.examTimeText = null;
    target.questionCount = null;
    target.timeDown = null;

    this.target = null;
  }
}
