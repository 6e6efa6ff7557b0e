/*
 * Attaches the PDF lesson screen's title, back button and hint views to a LessonTypePDFActivity by
 * id, and clears those three fields again in unbind(). The target reference is the only state:
 * once unbind() has nulled it, a second call throws IllegalStateException instead of touching the
 * activity.
 */
package com.melrovan.edu.noobieUI.activity.LearningLesson;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrovan.edu.R;

public class LessonTypePDFActivity_ViewBinding<T extends LessonTypePDFActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LessonTypePDFActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleTextView'", TextView.class);
    target.backpress = Utils.findRequiredView(source, R.id.backpress, "field 'backpress'");
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleTextView = null;
    target.backpress = null;
    target.tvHint = null;

    this.target = null;
  }
}
