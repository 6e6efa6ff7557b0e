/*
 * Binds the fragment's title, refresh-scroll and recycler views by id into its fields, and clears
 * them again on unbind. The constructor looks up each view in the given source through
 * ButterKnife's required-view helpers, which fail when an id is missing or has the wrong type.
 * unbind nulls the five fields and drops the target, so a second unbind is rejected.
 */
package com.melrovan.edu.noobieUI.fragment.entrance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrovan.edu.R;
import com.melrovan.edu.opensource.PullToRefresh.PullToRefreshScrollView;

public class UnsubscribeCourseFragmentV2_ViewBinding<T extends UnsubscribeCourseFragmentV2> implements Unbinder {
  protected T target;

  @UiThread
  public UnsubscribeCourseFragmentV2_ViewBinding(T target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleTv'", TextView.class);
    target.titleRightImage = Utils.findRequiredViewAsType(source, R.id.right_img, "field 'titleRightImage'", ImageView.class);
    // titleLayout is bound as a plain View, so no type check is done for it.
    target.titleLayout = Utils.findRequiredView(source, R.id.title_layout, "field 'titleLayout'");
    target.ptrScrollView = Utils.findRequiredViewAsType(source, R.id.unsubscribe_ptr_scroll_view, "field 'ptrScrollView'", PullToRefreshScrollView.class);
    target.unsubscribeRecycleview = Utils.findRequiredViewAsType(source, R.id.unsubscribe_recycler_view, "field 'unsubscribeRecycleview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A binding can be cleared only once; after the first unbind the target is null and a repeat
    // call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleTv = null;
    target.titleRightImage = null;
    target.titleLayout = null;
    target.ptrScrollView = null;
    target.unsubscribeRecycleview = null;

    this.target = null;
  }
}
