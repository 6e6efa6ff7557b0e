/*
 * Binds the reset screen's eight view fields from a source view by id, and clears them again on
 * unbind. Each lookup is required and reports the quoted field name if the id is missing or the
 * view has the wrong type. unbind nulls every field and then the stored target.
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

public class ForgotPasswordActivity_ViewBinding<T extends ForgotPasswordActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ForgotPasswordActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Looked up without a type, since the field is a plain View.
    target.backpress = Utils.findRequiredView(source, R.id.backpress, "field 'backpress'");
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    target.accountNumEdt = Utils.findRequiredViewAsType(source, R.id.account_number, "field 'accountNumEdt'", EditText.class);
    target.phoneNumEdt = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumEdt'", EditText.class);
    target.pwdEdt = Utils.findRequiredViewAsType(source, R.id.pwd_edt, "field 'pwdEdt'", EditText.class);
    target.validcodeEdt = Utils.findRequiredViewAsType(source, R.id.validcode_edt, "field 'validcodeEdt'", EditText.class);
    target.getValicodeBtn = Utils.findRequiredViewAsType(source, R.id.get_validcode_btn, "field 'getValicodeBtn'", Button.class);
    target.comfirmBtn = Utils.findRequiredViewAsType(source, R.id.comfirm_btn, "field 'comfirmBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backpress = null;
    target.title = null;
    target.accountNumEdt = null;
    target.phoneNumEdt = null;
    target.pwdEdt = null;
    target.validcodeEdt = null;
    target.getValicodeBtn = null;
    target.comfirmBtn = null;

    // Clearing target last makes the binding single-use; the null check above turns a second
    // unbind into an IllegalStateException.
    this.target = null;
  }
}
