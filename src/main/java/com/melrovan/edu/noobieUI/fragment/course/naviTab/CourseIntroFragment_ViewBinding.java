/*
 * Binds the course introduction TextView of a CourseIntroFragment into its textView field and
 * clears it again on unbind.
 */
package com.melrovan.edu.noobieUI.fragment.course.naviTab;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrovan.edu.R;

public class CourseIntroFragment_ViewBinding<T extends CourseIntroFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CourseIntroFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.course_intro_text, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textView = null;

    this.target = null;
  }
}
