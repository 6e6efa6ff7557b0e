/*
 * Connects DoExerciseSeeActivity's six view fields to views looked up by id under the given root
 * view, and sets them back to null on unbind. Each lookup checks the view's type as well as its
 * id. The pager is requested as DoExerciseViewPager, so the view at doexercise_vp in the layout
 * must be of that type or a subclass of it. The description string passed with each lookup names
 * the field in the error raised when a view is missing or has the wrong type.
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

public class DoExerciseSeeActivity_ViewBinding<T extends DoExerciseSeeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DoExerciseSeeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.backIV = Utils.findRequiredViewAsType(source, R.id.backpress, "field 'backIV'", ImageView.class);
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleTV'", TextView.class);
    target.questionTypeTV = Utils.findRequiredViewAsType(source, R.id.doexercise_type_number_tv, "field 'questionTypeTV'", TextView.class);
    target.lastQuestionBtn = Utils.findRequiredViewAsType(source, R.id.last_question_btn, "field 'lastQuestionBtn'", Button.class);
    target.nextQuestionBtn = Utils.findRequiredViewAsType(source, R.id.next_question_btn, "field 'nextQuestionBtn'", Button.class);
    // The activity calls setNoScroll on this pager, so it is requested as DoExerciseViewPager
    // rather than the plain ViewPager type.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.doexercise_vp, "field 'viewPager'", DoExerciseViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is cleared first, so a second unbind call throws instead of nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backIV = null;
    target.titleTV = null;
    target.questionTypeTV = null;
    target.lastQuestionBtn = null;
    target.nextQuestionBtn = null;
    target.viewPager = null;
  }
}
