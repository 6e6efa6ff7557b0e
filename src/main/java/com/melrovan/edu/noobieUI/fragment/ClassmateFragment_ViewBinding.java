/*
 * ButterKnife binding that sets ClassmateFragment's pull-to-refresh list from the inflated view
 * and sets it back to null on unbind.
 */
package com.melrovan.edu.noobieUI.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrovan.edu.R;
import com.melrovan.edu.opensource.PullToRefresh.PullToRefreshExpandableListView;

public class ClassmateFragment_ViewBinding<T extends ClassmateFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ClassmateFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the view with this id is missing or is not of the required type.
    target.ptrListview = Utils.findRequiredViewAsType(source, R.id.classmate_ptr_expandableListView, "field 'ptrListview'", PullToRefreshExpandableListView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws, because the target reference is cleared at the end of
    // the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ptrListview = null;

    this.target = null;
  }
}
