/*
 * Binds views from an inflated layout into UnSubscribeCoursesFragmentV1's @BindView fields and
 * releases them later. The constructor looks up each id under source and throws, naming the quoted
 * field, if a view is missing or not the expected type. unbind() nulls all eight fields and then
 * drops the fragment reference, so only one unbind is allowed.
 */
package com.melrovan.edu.noobieUI.fragment.entrance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrovan.edu.R;
import com.melrovan.edu.opensource.PullToRefresh.PullToRefreshScrollView;

/**
 * The type parameter lets subclasses of the fragment reuse this binding for the fields they
 * inherit.
 */
public class UnSubscribeCoursesFragmentV1_ViewBinding<T extends UnSubscribeCoursesFragmentV1> implements Unbinder {
  protected T target;

  @UiThread
  public UnSubscribeCoursesFragmentV1_ViewBinding(T target, View source) {
    // The target is kept so unbind() can clear the same fragment's fields.
    this.target = target;

    // The fragment's initView and initEvent use these fields straight after ButterKnife.bind, so
    // every lookup must succeed first.
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    target.titleRightImg = Utils.findRequiredViewAsType(source, R.id.right_img, "field 'titleRightImg'", ImageView.class);
    target.ptrScrollView = Utils.findRequiredViewAsType(source, R.id.course_ptr_scrollview, "field 'ptrScrollView'", PullToRefreshScrollView.class);
    target.listLinearLayout = Utils.findRequiredViewAsType(source, R.id.course_list_linearlayout, "field 'listLinearLayout'", LinearLayout.class);
    target.suggestCourselayout = Utils.findRequiredViewAsType(source, R.id.suggest_course_linearlayout, "field 'suggestCourselayout'", LinearLayout.class);
    target.pubCourselayout = Utils.findRequiredViewAsType(source, R.id.public_course_linearlayout, "field 'pubCourselayout'", LinearLayout.class);
    target.innerPublayout = Utils.findRequiredViewAsType(source, R.id.inner_public_course_linearlayout, "field 'innerPublayout'", LinearLayout.class);
    target.searchHintText = Utils.findRequiredViewAsType(source, R.id.search_keyword_edt, "field 'searchHintText'", TextView.class);
  }

  @CallSuper
  @Override public void unbind() {
    T target = this.target;
    // target is nulled at the end of the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields stops the fragment from holding the old view hierarchy after its views
    // are gone.
    target.title = null;
    target.titleRightImg = null;
    target.ptrScrollView = null;
    target.listLinearLayout = null;
    target.suggestCourselayout = null;
    target.pubCourselayout = null;
    target.innerPublayout = null;
    target.searchHintText = null;

    // Dropping the reference last marks the binding as spent and frees the fragment from it.
    this.target = null;
  }
}
