/*
 * Binds the activity's views by looking up each id in the source view and assigning it to the
 * matching field, then clears those fields on unbind. findRequiredView and findRequiredViewAsType
 * throw if an id is missing or the view has the wrong type, and the field name is used in the
 * error message. The constructor must run before the fields are used. unbind works once, because
 * it nulls target.
 */
package com.melrovan.edu.im.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrovan.edu.R;
import com.melrovan.edu.im.ui.widget.SortSideBar;

public class AtMemberListActivity_ViewBinding<T extends AtMemberListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AtMemberListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.backpress = Utils.findRequiredView(source, R.id.backpress, "field 'backpress'");
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    target.memberListview = Utils.findRequiredViewAsType(source, R.id.at_member_listview, "field 'memberListview'", ListView.class);
    target.sortSideBar = Utils.findRequiredViewAsType(source, R.id.sidrbar, "field 'sortSideBar'", SortSideBar.class);
    target.letterDialog = Utils.findRequiredViewAsType(source, R.id.dialog, "field 'letterDialog'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field drops the activity's references to its views.
    target.backpress = null;
    target.title = null;
    target.memberListview = null;
    target.sortSideBar = null;
    target.letterDialog = null;

    this.target = null;
  }
}
