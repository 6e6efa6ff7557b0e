/*
 * Finds the teacher name text, intro text and avatar image by id in the teacher info layout and
 * assigns them to the fragment's fields. unbind then sets them to null so the fragment keeps no
 * stale views. Each lookup is required and checked against the field's type.
 */
package com.melrovan.edu.noobieUI.fragment.course.naviTab;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrovan.edu.R;

public class CourseTeacherInfoFragment_ViewBinding<T extends CourseTeacherInfoFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CourseTeacherInfoFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.teacherNameText = Utils.findRequiredViewAsType(source, R.id.teacher_name_text, "field 'teacherNameText'", TextView.class);
    target.teacherIntroText = Utils.findRequiredViewAsType(source, R.id.teacher_intro_text, "field 'teacherIntroText'", TextView.class);
    target.teacherAvatar = Utils.findRequiredViewAsType(source, R.id.teacher_avatar, "field 'teacherAvatar'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind: once target is null, further calls throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.teacherNameText = null;
    target.teacherIntroText = null;
    target.teacherAvatar = null;

    this.target = null;
  }
}
