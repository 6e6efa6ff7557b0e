/*
 * Binds the back button and the title TextView of a SubscribeLessonListActivity to that activity's
 * fields, and clears both again on unbind.
 */
package com.melrovan.edu.noobieUI.activity.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrovan.edu.R;

public class SubscribeLessonListActivity_ViewBinding<T extends SubscribeLessonListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SubscribeLessonListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.backpress = Utils.findRequiredView(source, R.id.backpress, "field 'backpress'");
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backpress = null;
    target.titleText = null;

    this.target = null;
  }
}
