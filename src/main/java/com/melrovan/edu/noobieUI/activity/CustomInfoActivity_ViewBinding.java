/*
 * Binds CustomInfoActivity's nine @BindView fields from the given source view. Every id is
 * required, so a layout missing any of them fails in the constructor with the field name in the
 * message. The title and avatar views are also checked against their widget type. unbind nulls
 * each field and then the target, and a second call throws IllegalStateException.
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

public class CustomInfoActivity_ViewBinding<T extends CustomInfoActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CustomInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.backpress = Utils.findRequiredView(source, R.id.backpress, "field 'backpress'");
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.nickNameView = Utils.findRequiredView(source, R.id.nick_name_text, "field 'nickNameView'");
    target.realNameView = Utils.findRequiredView(source, R.id.real_name_text, "field 'realNameView'");
    target.phoneNumView = Utils.findRequiredView(source, R.id.phone_num_text, "field 'phoneNumView'");
    target.sexView = Utils.findRequiredView(source, R.id.sex_text, "field 'sexView'");
    target.signView = Utils.findRequiredView(source, R.id.sign_text, "field 'signView'");
    target.avatarImg = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'avatarImg'", ImageView.class);
    target.avatarLayout = Utils.findRequiredView(source, R.id.avatar_layout, "field 'avatarLayout'");
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Because target is set to null at the end of unbind, this check catches a repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backpress = null;
    target.titleText = null;
    target.nickNameView = null;
    target.realNameView = null;
    target.phoneNumView = null;
    target.sexView = null;
    target.signView = null;
    target.avatarImg = null;
    target.avatarLayout = null;

    this.target = null;
  }
}
