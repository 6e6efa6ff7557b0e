/*
 * Connects DoExerciseDoActivity's annotated fields to views in its layout. The constructor looks
 * up each view by id in source and assigns it to the matching package-visible field of target,
 * with the type cast checked. unbind sets those fields back to null and drops the reference to
 * target, so a binding can be cleared only once.
 */
package com.melrovan.edu.noobieUI.activity.doexercise;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrovan.edu.R;
import com.melrovan.edu.noobieUI.viewPager.DoExerciseViewPager;

public class DoExerciseDoActivity_ViewBinding<T extends DoExerciseDoActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DoExerciseDoActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The field name string is only used in the error raised when the view is missing or has
    // another type.
    target.backIV = Utils.findRequiredViewAsType(source, R.id.backpress, "field 'backIV'", ImageView.class);
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleTV'", TextView.class);
    target.questionTypeTV = Utils.findRequiredViewAsType(source, R.id.doexercise_type_number_tv, "field 'questionTypeTV'", TextView.class);
    target.commitBtn = Utils.findRequiredViewAsType(source, R.id.commit_answer_btn, "field 'commitBtn'", Button.class);
    target.nextQuestionBtn = Utils.findRequiredViewAsType(source, R.id.next_question_btn, "field 'nextQuestionBtn'", Button.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.doexercise_vp, "field 'viewPager'", DoExerciseViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backIV = null;
    target.titleTV = null;
    target.questionTypeTV = null;
    target.commitBtn = null;
    target.nextQuestionBtn = null;
    target.viewPager = null;

    this.target = null;
  }
}
