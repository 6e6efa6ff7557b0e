/*
 * Connects the member-selection activity's annotated fields to views in its layout and releases
 * them again. The constructor looks up each required id under source, casting where the field type
 * needs it, including the custom SortSideBar. unbind nulls every field and the stored target,
 * throwing if it was already called.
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

public class ChatHistorySelectMemberActivity_ViewBinding<T extends ChatHistorySelectMemberActivity> implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null means the bindings are gone.
   */
  protected T target;

  @UiThread
  public ChatHistorySelectMemberActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails at bind time with the field's name if the id is absent from the layout.
    target.backpress = Utils.findRequiredView(source, R.id.backpress, "field 'backpress'");
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    target.memberListview = Utils.findRequiredViewAsType(source, R.id.select_member_listview, "field 'memberListview'", ListView.class);
    target.sortSideBar = Utils.findRequiredViewAsType(source, R.id.sidrbar, "field 'sortSideBar'", SortSideBar.class);
    target.letterDialog = Utils.findRequiredViewAsType(source, R.id.dialog, "field 'letterDialog'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Prevents a double unbind from passing unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backpress = null;
    target.title = null;
    target.memberListview = null;
    target.sortSideBar = null;
    target.letterDialog = null;

    // Dropping the target lets the activity be collected once unbound.
    this.target = null;
  }
}
