/*
 * Binds the six views of RegisterActivity's layout into its fields by id and clears them again.
 * The constructor looks each id up in the source view with findRequiredViewAsType, which fails if
 * a view is missing or has the wrong type. unbind nulls every field and the stored target, so a
 * second call throws.
 */
package com.melrovan.edu.noobieUI.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrovan.edu.R;

public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RegisterActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.phoneNumEdt = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumEdt'", EditText.class);
    target.pwdEdt = Utils.findRequiredViewAsType(source, R.id.pwd_edt, "field 'pwdEdt'", EditText.class);
    target.validcodeEdt = Utils.findRequiredViewAsType(source, R.id.validcode_edt, "field 'validcodeEdt'", EditText.class);
    target.getValicodeBtn = Utils.findRequiredViewAsType(source, R.id.get_validcode_btn, "field 'getValicodeBtn'", Button.class);
    target.comfirmBtn = Utils.findRequiredViewAsType(source, R.id.comfirm_btn, "field 'comfirmBtn'", Button.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so calling unbind twice fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.phoneNumEdt = null;
    target.pwdEdt = null;
    target.validcodeEdt = null;
    target.getValicodeBtn = null;
    target.comfirmBtn = null;
    target.icon = null;

    // Clearing the target is what makes the double-unbind check above work.
    this.target = null;
  }
}
