/*
 * Binds views from an inflated layout into SubscribeCourseFragmentV2's fields and releases them
 * later. The constructor looks up each view by id under source and throws if a view is missing or
 * has the wrong type, with the quoted field name in the message. Some fields take a plain View and
 * others a typed view such as TextView or RecyclerView. unbind() nulls every field it set, then
 * drops its own reference to the fragment. Each binding therefore supports exactly one unbind
 * after construction.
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

/**
 * The type parameter lets the same binding serve SubscribeCourseFragmentV2 or any subclass,
 * writing into the fields it inherits.
 */
public class SubscribeCourseFragmentV2_ViewBinding<T extends SubscribeCourseFragmentV2> implements Unbinder {
  protected T target;

  @UiThread
  public SubscribeCourseFragmentV2_ViewBinding(T target, View source) {
    // The target is stored so unbind() can clear the same instance's fields later.
    this.target = target;

    target.rootView = Utils.findRequiredView(source, R.id.v_root, "field 'rootView'");
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleTv'", TextView.class);
    target.titleRightImage = Utils.findRequiredViewAsType(source, R.id.right_img, "field 'titleRightImage'", ImageView.class);
    target.noSubscribeHintView = Utils.findRequiredViewAsType(source, R.id.no_subscribe_course, "field 'noSubscribeHintView'", TextView.class);
    target.ptrScrollview = Utils.findRequiredViewAsType(source, R.id.sub_course_ptr_scrollview, "field 'ptrScrollview'", PullToRefreshScrollView.class);
    target.courseRecyclerview = Utils.findRequiredViewAsType(source, R.id.sub_course_recyclerview, "field 'courseRecyclerview'", RecyclerView.class);
    target.cmsRecyclerview = Utils.findRequiredViewAsType(source, R.id.cms_recyclerview, "field 'cmsRecyclerview'", RecyclerView.class);
    target.layoutSubcourseHeader = Utils.findRequiredView(source, R.id.layout_subcourse_header, "field 'layoutSubcourseHeader'");
    target.layoutCmsHeader = Utils.findRequiredView(source, R.id.layout_cms_header, "field 'layoutCmsHeader'");
  }

  @CallSuper
  @Override public void unbind() {
    T target = this.target;
    // this.target is nulled at the end of the first unbind, so a second call fails here instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the view fields stops the fragment from holding the old view hierarchy after its
    // views are released.
    target.rootView = null;
    target.titleTv = null;
    target.titleRightImage = null;
    target.noSubscribeHintView = null;
    target.ptrScrollview = null;
    target.courseRecyclerview = null;
    target.cmsRecyclerview = null;
    target.layoutSubcourseHeader = null;
    target.layoutCmsHeader = null;

    // Clearing the reference last marks this binding as spent and lets the fragment be collected
    // independently of it.
    this.target = null;
  }
}
