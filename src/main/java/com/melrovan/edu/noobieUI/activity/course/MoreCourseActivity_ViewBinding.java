/*
 * Connects MoreCourseActivity's @BindView fields to the views in its layout and later releases
 * them. The constructor assigns each field from the view with the matching id under source, and
 * Utils fails when a required view is missing or is not of the stated class. unbind nulls the
 * fields and target, and any later unbind then throws.
 */
package com.melrovan.edu.noobieUI.activity.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrovan.edu.R;
import com.melrovan.edu.opensource.PullToRefresh.PullToRefreshScrollView;

public class MoreCourseActivity_ViewBinding<T extends MoreCourseActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MoreCourseActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.backpress = Utils.findRequiredView(source, R.id.backpress, "field 'backpress'");
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    // This lookup must yield a PullToRefreshScrollView, because the activity sets its mode and
    // refresh listener.
    target.ptrScrollview = Utils.findRequiredViewAsType(source, R.id.ptr_scroll_view, "field 'ptrScrollview'", PullToRefreshScrollView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.more_course_recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.backpress = null;
    target.titleText = null;
    target.ptrScrollview = null;
    target.recyclerView = null;

    this.target = null;
  }
}
