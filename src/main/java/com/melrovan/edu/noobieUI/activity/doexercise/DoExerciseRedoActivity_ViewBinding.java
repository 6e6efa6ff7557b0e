/*
 * Wires the activity's six bound fields to their views. The constructor looks up each id in the
 * given source view, checks that the view exists and has the expected type, and stores it on the
 * target. unbind clears those fields and then the target reference, so a second call throws
 * IllegalStateException.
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

public class DoExerciseRedoActivity_ViewBinding<T extends DoExerciseRedoActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DoExerciseRedoActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The description string names the field in the error raised when the view is missing or has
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
    // A cleared target marks bindings already released, so a repeat unbind fails fast instead of
    // clearing fields twice.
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
