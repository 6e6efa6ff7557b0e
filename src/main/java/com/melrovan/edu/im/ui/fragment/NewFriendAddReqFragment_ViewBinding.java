/*
 * Connects NewFriendAddReqFragment's four view fields to views in an inflated layout and later
 * clears them. The constructor looks each view up by id, casting the title and remark views to
 * their widget types. Each lookup passes a field description that is used in the error if the view
 * is missing. unbind nulls every field and the target, and a second call throws.
 */
package com.melrovan.edu.im.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrovan.edu.R;

public class NewFriendAddReqFragment_ViewBinding<T extends NewFriendAddReqFragment> implements Unbinder {
  protected T target;

  @UiThread
  public NewFriendAddReqFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.backpress = Utils.findRequiredView(source, R.id.backpress, "field 'backpress'");
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.remarkEdt = Utils.findRequiredViewAsType(source, R.id.add_req_remark_edt, "field 'remarkEdt'", EditText.class);
    target.sendReqBtn = Utils.findRequiredView(source, R.id.send_req_btn, "field 'sendReqBtn'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Clearing the target at the end is what makes a repeated unbind throw here instead of
    // silently nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backpress = null;
    target.titleText = null;
    target.remarkEdt = null;
    target.sendReqBtn = null;

    this.target = null;
  }
}
