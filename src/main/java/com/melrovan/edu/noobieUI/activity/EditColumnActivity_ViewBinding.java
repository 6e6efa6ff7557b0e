/*
 * Binds the back button and title views of an EditColumnActivity by id on construction, and sets
 * those fields and its own target reference to null in unbind.
 */
package com.melrovan.edu.noobieUI.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrovan.edu.R;

public class EditColumnActivity_ViewBinding<T extends EditColumnActivity> implements Unbinder {
  protected T target;

  /**
   * Both ids must exist in source with the cast types, otherwise the lookup throws.
   */
  @UiThread
  public EditColumnActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.backIV = Utils.findRequiredViewAsType(source, R.id.backpress, "field 'backIV'", ImageView.class);
    target.titleV = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice, since the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backIV = null;
    target.titleV = null;

    this.target = null;
  }
}
