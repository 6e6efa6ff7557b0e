/*
 * Binds ShortKnowledgeListFragment's views: the constructor finds the four required views by id in
 * source and assigns them to the target's fields, and unbind clears those fields and drops the
 * target, so the fragment's fields read null afterwards.
 */
package com.melrovan.edu.noobieUI.fragment.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrovan.edu.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class ShortKnowledgeListFragment_ViewBinding<T extends ShortKnowledgeListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ShortKnowledgeListFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.headerRecyclerView = Utils.findRequiredViewAsType(source, R.id.course_type_recycleview, "field 'headerRecyclerView'", RecyclerView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.x_recycle_list, "field 'recyclerView'", XRecyclerView.class);
    target.refreshTV = Utils.findRequiredViewAsType(source, R.id.refresh_tv, "field 'refreshTV'", TextView.class);
    target.backV = Utils.findRequiredViewAsType(source, R.id.back_view, "field 'backV'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headerRecyclerView = null;
    target.recyclerView = null;
    target.refreshTV = null;
    target.backV = null;

    this.target = null;
  }
}
