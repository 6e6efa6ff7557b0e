/*
 * Binds the activity's back control, title text and pull-to-refresh list to its fields by view id,
 * and clears those fields again on unbind.
 */
package com.melrovan.edu.noobieUI.activity.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrovan.edu.R;
import com.melrovan.edu.opensource.PullToRefresh.PullToRefreshListView;

public class AllowSubscribeCourseActivity_ViewBinding<T extends AllowSubscribeCourseActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AllowSubscribeCourseActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredView throws if the id is absent from source; the quoted field name is used in
    // that error message.
    target.backpress = Utils.findRequiredView(source, R.id.backpress, "field 'backpress'");
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.allowSubscribeCourseListview = Utils.findRequiredViewAsType(source, R.id.allow_subscribe_course_listview, "field 'allowSubscribeCourseListview'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.backpress = null;
    target.titleText = null;
    target.allowSubscribeCourseListview = null;

    // Dropping the reference lets the activity be collected and marks the binding as already
    // cleared.
    this.target = null;
  }
}
