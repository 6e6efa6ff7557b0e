/*
 * Butter Knife binding for SettingActivity. The constructor looks up six views under source and
 * stores each one in a field of the activity, and unbind() sets those fields back to null. Each
 * instance can be unbound only once.
 */
package com.melrovan.edu.noobieUI.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrovan.edu.R;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SettingActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id throws an exception naming the field, so the layout must contain all six views;
    // the AsType lookups also cast each view to the given class.
    target.backpress = Utils.findRequiredView(source, R.id.backpress, "field 'backpress'");
    target.login = Utils.findRequiredViewAsType(source, R.id.login_text, "field 'login'", TextView.class);
    target.imOptionListview = Utils.findRequiredViewAsType(source, R.id.setting_im_option, "field 'imOptionListview'", ListView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.forgotPassword = Utils.findRequiredViewAsType(source, R.id.forgot_password, "field 'forgotPassword'", TextView.class);
    target.aboutUs = Utils.findRequiredViewAsType(source, R.id.about_us, "field 'aboutUs'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() fails here, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backpress = null;
    target.login = null;
    target.imOptionListview = null;
    target.titleText = null;
    target.forgotPassword = null;
    target.aboutUs = null;

    // Clearing target marks the binding as used and drops its reference to the activity.
    this.target = null;
  }
}
