/*
 * Connects the activity's fields to its inflated views. The constructor looks up each view by id
 * in source, casts it to the field's type and stores it on target, failing if a required view is
 * missing. unbind sets those fields back to null.
 */
package com.melrovan.edu.noobieUI.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrovan.edu.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class AdviceFeedbackActivity_ViewBinding<T extends AdviceFeedbackActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AdviceFeedbackActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.backpress = Utils.findRequiredView(source, R.id.backpress, "field 'backpress'");
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.adviceRecyclerView = Utils.findRequiredViewAsType(source, R.id.advice_recyclerview, "field 'adviceRecyclerView'", XRecyclerView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'editText'", EditText.class);
    target.imageBtn = Utils.findRequiredViewAsType(source, R.id.image_btn, "field 'imageBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backpress = null;
    target.titleText = null;
    target.adviceRecyclerView = null;
    target.editText = null;
    target.imageBtn = null;

    this.target = null;
  }
}
