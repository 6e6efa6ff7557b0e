/*
 * Fills the title TextView and back-button fields of a LessonTypeWebActivity from a view tree.
 * Utils fails with the field name if either id is missing. unbind nulls both fields.
 */
package com.melrovan.edu.noobieUI.activity.LearningLesson;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrovan.edu.R;

public class LessonTypeWebActivity_ViewBinding<T extends LessonTypeWebActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LessonTypeWebActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleTextView'", TextView.class);
    target.backpress = Utils.findRequiredView(source, R.id.backpress, "field 'backpress'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind may run only once, because the first call nulls target and a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleTextView = null;
    target.backpress = null;

    this.target = null;
  }
}
