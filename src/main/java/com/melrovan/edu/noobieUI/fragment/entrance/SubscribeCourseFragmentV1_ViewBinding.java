/*
 * Binds the title, the no-subscription hint, the pull-to-refresh scroll view and the course list
 * of a SubscribeCourseFragmentV1 into its fields, each checked against its expected type. Unbind
 * clears all four fields.
 */
package com.melrovan.edu.noobieUI.fragment.entrance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrovan.edu.R;
import com.melrovan.edu.opensource.PullToRefresh.PullToRefreshScrollView;

public class SubscribeCourseFragmentV1_ViewBinding<T extends SubscribeCourseFragmentV1> implements Unbinder {
  protected T target;

  @UiThread
  public SubscribeCourseFragmentV1_ViewBinding(T target, View source) {
    this.target = target;

    // These are required lookups: an id missing from source, or a view of another type, makes
    // binding throw.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleTv'", TextView.class);
    target.noSubscribeHintView = Utils.findRequiredViewAsType(source, R.id.no_subscribe_course, "field 'noSubscribeHintView'", TextView.class);
    target.ptrScrollview = Utils.findRequiredViewAsType(source, R.id.sub_course_ptr_scrollview, "field 'ptrScrollview'", PullToRefreshScrollView.class);
    target.courseRecyclerview = Utils.findRequiredViewAsType(source, R.id.sub_course_recyclerview, "field 'courseRecyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would find target already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleTv = null;
    target.noSubscribeHintView = null;
    target.ptrScrollview = null;
    target.courseRecyclerview = null;

    this.target = null;
  }
}
