/*
 * Binds DoExamHistoryListActivity's three annotated fields to views in its layout and clears them
 * on unbind. The header TextViews are not bound here because the activity looks them up in the
 * header view it inflates itself. The constructor casts each looked-up view to its field's type.
 * unbind nulls the fields and the target reference, so calling it twice throws
 * IllegalStateException.
 */
package com.melrovan.edu.noobieUI.activity.newLessonExam;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrovan.edu.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class DoExamHistoryListActivity_ViewBinding<T extends DoExamHistoryListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DoExamHistoryListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.doexam_recyclerView, "field 'recyclerView'", XRecyclerView.class);
    target.backIV = Utils.findRequiredViewAsType(source, R.id.backpress, "field 'backIV'", ImageView.class);
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.backIV = null;
    target.titleTV = null;

    this.target = null;
  }
}
