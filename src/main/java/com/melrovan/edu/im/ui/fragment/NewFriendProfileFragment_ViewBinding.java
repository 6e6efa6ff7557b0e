/*
 * Connects NewFriendProfileFragment's five view fields to views in an inflated layout and later
 * clears them. The constructor looks each view up by id, casting the title, name and avatar views
 * to their widget types. Each lookup passes a field description that is used in the error if the
 * view is missing. unbind nulls every field and then the target.
 */
package com.melrovan.edu.im.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrovan.edu.R;

public class NewFriendProfileFragment_ViewBinding<T extends NewFriendProfileFragment> implements Unbinder {
  protected T target;

  @UiThread
  public NewFriendProfileFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.backpress = Utils.findRequiredView(source, R.id.backpress, "field 'backpress'");
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.newFriendAvata = Utils.findRequiredViewAsType(source, R.id.new_friend_avata_img, "field 'newFriendAvata'", ImageView.class);
    target.newFriendName = Utils.findRequiredViewAsType(source, R.id.new_friend_name_text, "field 'newFriendName'", TextView.class);
    target.addFriendBtn = Utils.findRequiredView(source, R.id.add_friend_btn, "field 'addFriendBtn'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared, so a repeated unbind throws instead
    // of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backpress = null;
    target.titleText = null;
    target.newFriendAvata = null;
    target.newFriendName = null;
    target.addFriendBtn = null;

    // Dropping the target reference releases the fragment and arms the repeated-call check above.
    this.target = null;
  }
}
