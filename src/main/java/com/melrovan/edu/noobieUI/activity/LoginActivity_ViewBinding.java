/*
 * Binds the six login-screen views of a LoginActivity to its fields and sets them back to null on
 * unbind, throwing if unbind is called a second time.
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

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LoginActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.accountEdt = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'accountEdt'", EditText.class);
    target.pwdEdt = Utils.findRequiredViewAsType(source, R.id.pwd_edt, "field 'pwdEdt'", EditText.class);
    target.comfirmBtn = Utils.findRequiredViewAsType(source, R.id.comfirm_btn, "field 'comfirmBtn'", Button.class);
    // These two fields are typed as plain View, so the lookup checks only that the view exists,
    // not its subclass.
    target.skipBtn = Utils.findRequiredView(source, R.id.skip_btn, "field 'skipBtn'");
    target.forgotPassword = Utils.findRequiredView(source, R.id.forgot_password, "field 'forgotPassword'");
    // As with the others, a missing id makes the lookup fail with the field name in the message.
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.accountEdt = null;
    target.pwdEdt = null;
    target.comfirmBtn = null;
    target.skipBtn = null;
    target.forgotPassword = null;
    target.icon = null;

    // Clearing target last is what lets the null check above catch a repeat call.
    this.target = null;
  }
}
