/*
 * Connects each view field of AlterPhoneNumActivity to its view in the inflated layout by resource
 * id, and clears those fields again on unbind. The constructor fills the fields once, and unbind
 * reverses that exactly once.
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

public class AlterPhoneNumActivity_ViewBinding<T extends AlterPhoneNumActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AlterPhoneNumActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.backpress = Utils.findRequiredView(source, R.id.backpress, "field 'backpress'");
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    target.validcodeEdt = Utils.findRequiredViewAsType(source, R.id.validcode_edt, "field 'validcodeEdt'", EditText.class);
    target.getValicodeBtn = Utils.findRequiredViewAsType(source, R.id.get_validcode_btn, "field 'getValicodeBtn'", Button.class);
    target.oldPhoneNumLayout = Utils.findRequiredView(source, R.id.old_phone_num_layout, "field 'oldPhoneNumLayout'");
    target.oldPhoneNumText = Utils.findRequiredViewAsType(source, R.id.old_phone_number, "field 'oldPhoneNumText'", TextView.class);
    target.newPhoneNumEdt = Utils.findRequiredViewAsType(source, R.id.new_phone_num, "field 'newPhoneNumEdt'", EditText.class);
    target.saveBtn = Utils.findRequiredView(source, R.id.save_btn, "field 'saveBtn'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of this method, so a second unbind reaches this check and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing every field lets the views be released while the activity object itself may still
    // be referenced.
    target.backpress = null;
    target.title = null;
    target.validcodeEdt = null;
    target.getValicodeBtn = null;
    target.oldPhoneNumLayout = null;
    target.oldPhoneNumText = null;
    target.newPhoneNumEdt = null;
    target.saveBtn = null;

    this.target = null;
  }
}
