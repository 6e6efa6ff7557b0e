/*
 * Implements the ButterKnife Unbinder for the sign-up screen. The constructor copies seven views
 * from the source layout into the target activity's fields by resource ID. Later, unbind clears
 * those fields and the stored target, so that the activity's views can be released.
 */
package com.melrovan.edu.noobieUI.activity.offlineActivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrovan.edu.R;

public class OfflineActivitySignupActivity_ViewBinding<T extends OfflineActivitySignupActivity> implements Unbinder {
  protected T target;

  @UiThread
  public OfflineActivitySignupActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is missing from the layout or the view is not of the
    // given type; the quoted field name appears in that error message.
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleTV'", TextView.class);
    target.backTV = Utils.findRequiredViewAsType(source, R.id.backpress, "field 'backTV'", ImageView.class);
    target.nameTV = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTV'", EditText.class);
    target.idCardTV = Utils.findRequiredViewAsType(source, R.id.idcard_tv, "field 'idCardTV'", EditText.class);
    target.phoneNumTV = Utils.findRequiredViewAsType(source, R.id.phone_num_tv, "field 'phoneNumTV'", EditText.class);
    target.orgNameTV = Utils.findRequiredViewAsType(source, R.id.orgname_tv, "field 'orgNameTV'", EditText.class);
    target.doBtn = Utils.findRequiredViewAsType(source, R.id.do_tv, "field 'doBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first call nulls the stored target at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleTV = null;
    target.backTV = null;
    target.nameTV = null;
    target.idCardTV = null;
    target.phoneNumTV = null;
    target.orgNameTV = null;
    target.doBtn = null;

    // Clearing the target last lets the null check above detect a repeated unbind.
    this.target = null;
  }
}
