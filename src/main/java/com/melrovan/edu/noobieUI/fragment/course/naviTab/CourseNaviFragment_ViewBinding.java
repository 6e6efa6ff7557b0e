/*
 * Looks up the navigation fragment's radio group, its two radio buttons, the divider under the
 * intro button, the subscribe button and the bottom bar in the inflated layout, and stores each in
 * the fragment's matching field. unbind later sets those fields to null. The constructor must run
 * with the fragment's root view before any of those fields are read.
 */
package com.melrovan.edu.noobieUI.fragment.course.naviTab;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrovan.edu.R;

/**
 * Keeps the fragment only between construction and unbind; a null target marks the binding as
 * already released.
 */
public class CourseNaviFragment_ViewBinding<T extends CourseNaviFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CourseNaviFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.naviRadiogroup = Utils.findRequiredViewAsType(source, R.id.course_navi_radiogroup, "field 'naviRadiogroup'", RadioGroup.class);
    target.courseIntroBtn = Utils.findRequiredViewAsType(source, R.id.course_navi_course_intro_btn, "field 'courseIntroBtn'", RadioButton.class);
    // The divider and the bottom bar are looked up as plain Views, with no type check, so any view
    // type in the layout fits them.
    target.introBtnLine = Utils.findRequiredView(source, R.id.course_intro_btn_line, "field 'introBtnLine'");
    target.courseDetailBtn = Utils.findRequiredViewAsType(source, R.id.course_navi_course_detail_btn, "field 'courseDetailBtn'", RadioButton.class);
    target.subscribeCourse = Utils.findRequiredViewAsType(source, R.id.subscribe_course, "field 'subscribeCourse'", Button.class);
    target.subscribeBottomBar = Utils.findRequiredView(source, R.id.subscribe_bottom_bar, "field 'subscribeBottomBar'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.naviRadiogroup = null;
    target.courseIntroBtn = null;
    target.introBtnLine = null;
    target.courseDetailBtn = null;
    target.subscribeCourse = null;
    target.subscribeBottomBar = null;

    this.target = null;
  }
}
