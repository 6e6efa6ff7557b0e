/*
 * Connects AvatarPreviewActivity's back button, avatar image and edit control to their views in
 * the inflated layout by resource id, and nulls them on unbind. Fields are filled once in the
 * constructor and cleared once in unbind.
 */
package com.melrovan.edu.noobieUI.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrovan.edu.R;

public class AvatarPreviewActivity_ViewBinding<T extends AvatarPreviewActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AvatarPreviewActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.backpress = Utils.findRequiredView(source, R.id.backpress, "field 'backpress'");
    // Only the avatar lookup checks the view's class, as ImageView; the other two accept any View
    // with the id.
    target.avatarImg = Utils.findRequiredViewAsType(source, R.id.avatar_preview_img, "field 'avatarImg'", ImageView.class);
    target.editAvatar = Utils.findRequiredView(source, R.id.edit_avatar, "field 'editAvatar'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is nulled below, so calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backpress = null;
    target.avatarImg = null;
    target.editAvatar = null;

    this.target = null;
  }
}
