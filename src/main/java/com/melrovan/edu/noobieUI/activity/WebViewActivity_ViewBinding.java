/*
 * Assigns the seven annotated views of WebViewActivity from the given root and clears them on
 * unbind. Each lookup is required, so a missing id or wrong type fails here instead of leaving a
 * null field.
 */
package com.melrovan.edu.noobieUI.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrovan.edu.R;
import com.melrovan.edu.opensource.PullToRefresh.PullToRefreshScrollView;

public class WebViewActivity_ViewBinding<T extends WebViewActivity> implements Unbinder {
  protected T target;

  /**
   * Each findRequiredView lookup throws if the id is absent; the AsType variants also check the
   * view's class.
   */
  @UiThread
  public WebViewActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleTextView'", TextView.class);
    target.backpress = Utils.findRequiredView(source, R.id.backpress, "field 'backpress'");
    target.layoutComment = Utils.findRequiredView(source, R.id.ll_comment_layout, "field 'layoutComment'");
    target.edtComment = Utils.findRequiredViewAsType(source, R.id.edt_comment, "field 'edtComment'", EditText.class);
    target.btnPublichComment = Utils.findRequiredViewAsType(source, R.id.tv_publish_comment, "field 'btnPublichComment'", TextView.class);
    target.recyclerViewComment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'recyclerViewComment'", RecyclerView.class);
    target.ptrScrollView = Utils.findRequiredViewAsType(source, R.id.ptr_scroll_view, "field 'ptrScrollView'", PullToRefreshScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleTextView = null;
    target.backpress = null;
    target.layoutComment = null;
    target.edtComment = null;
    target.btnPublichComment = null;
    target.recyclerViewComment = null;
    target.ptrScrollView = null;

    // Dropping the reference releases the activity and marks this binder as used.
    this.target = null;
  }
}
