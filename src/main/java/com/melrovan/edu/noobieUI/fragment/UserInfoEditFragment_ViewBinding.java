/*
 * ButterKnife binding for UserInfoEditFragment. The constructor looks up each annotated view by id
 * in the inflated layout and assigns it to the matching fragment field. unbind sets those fields
 * back to null and clears its own target.
 */
package com.melrovan.edu.noobieUI.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrovan.edu.R;

public class UserInfoEditFragment_ViewBinding<T extends UserInfoEditFragment> implements Unbinder {
  protected T target;

  @UiThread
  public UserInfoEditFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredView throws if the id is missing. The AsType variant also checks the class, so
    // title, contentEdt and desc must be a TextView, an EditText and a TextView.
    target.backpress = Utils.findRequiredView(source, R.id.backpress, "field 'backpress'");
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    target.saveBtn = Utils.findRequiredView(source, R.id.sava_edt, "field 'saveBtn'");
    target.contentEdt = Utils.findRequiredViewAsType(source, R.id.user_info_edit_content, "field 'contentEdt'", EditText.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.user_info_edit_desc, "field 'desc'", TextView.class);
    target.lengthLimitText = Utils.findRequiredView(source, R.id.length_limit_text, "field 'lengthLimitText'");
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the target is set to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backpress = null;
    target.title = null;
    target.saveBtn = null;
    target.contentEdt = null;
    target.desc = null;
    target.lengthLimitText = null;

    this.target = null;
  }
}
