/*
 * Binds nine views of NewLessonExamActivity's layout into the activity's package-visible fields
 * and releases them on unbind. The constructor fills the fields from source in one pass, and every
 * lookup is a required one, so the layout must contain each id. unbind nulls the same nine fields
 * and then the target reference; a second call finds target null and throws IllegalStateException.
 * Any field added to the activity with @BindView needs a matching assignment here and a matching
 * null in unbind.
 */
package com.melrovan.edu.noobieUI.activity.newLessonExam;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrovan.edu.R;
import com.melrovan.edu.noobieUI.viewPager.ExamViewPager;

public class NewLessonExamActivity_ViewBinding<T extends NewLessonExamActivity> implements Unbinder {
  protected T target;

  @UiThread
  public NewLessonExamActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.questionTypeTV = Utils.findRequiredViewAsType(source, R.id.doexercise_type_number_tv, "field 'questionTypeTV'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.exam_vp, "field 'viewPager'", ExamViewPager.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.backpress, "field 'backBtn'", ImageView.class);
    // These four lookups skip the typed cast, so their fields receive whatever View the layout
    // holds under each id.
    target.nextPageBtn = Utils.findRequiredView(source, R.id.next_page_btn, "field 'nextPageBtn'");
    target.previousPageBtn = Utils.findRequiredView(source, R.id.previous_page_btn, "field 'previousPageBtn'");
    target.finishExamBtn = Utils.findRequiredView(source, R.id.finish_exam_btn, "field 'finishExamBtn'");
    target.naviViewgroup = Utils.findRequiredView(source, R.id.exam_navi_viewgroup, "field 'naviViewgroup'");
    target.timeDown = Utils.findRequiredViewAsType(source, R.id.time_down_btn, "field 'timeDown'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The null target marks bindings that were already cleared, which makes unbind valid only once
    // per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.questionTypeTV = null;
    target.viewPager = null;
    target.title = null;
    target.backBtn = null;
    target.nextPageBtn = null;
    target.previousPageBtn = null;
    target.finishExamBtn = null;
    target.naviViewgroup = null;
    target.timeDown = null;

    this.target = null;
  }
}
