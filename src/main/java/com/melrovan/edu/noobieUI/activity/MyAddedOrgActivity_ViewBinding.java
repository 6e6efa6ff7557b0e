/*
 * Binds MyAddedOrgActivity's back view, title text and list view by id in the constructor, failing
 * when a required view is missing; unbind nulls those fields and then the target.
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

public class MyAddedOrgActivity_ViewBinding<T extends MyAddedOrgActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyAddedOrgActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.backpress = Utils.findRequiredView(source, R.id.backpress, "field 'backpress'");
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.orgListview = Utils.findRequiredViewAsType(source, R.id.my_org_listview, "field 'orgListview'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the first call sets the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backpress = null;
    target.titleText = null;
    target.orgListview = null;

    this.target = null;
  }
}
