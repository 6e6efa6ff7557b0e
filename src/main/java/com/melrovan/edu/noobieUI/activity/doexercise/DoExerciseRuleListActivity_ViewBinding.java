/*
 * Connects DoExerciseRuleListActivity's three view fields to views looked up by id under the given
 * root, and clears them on unbind. findRequiredViewAsType takes the field description for the
 * error it raises when an id is missing or has the wrong view type.
 */
package com.melrovan.edu.noobieUI.activity.doexercise;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrovan.edu.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class DoExerciseRuleListActivity_ViewBinding<T extends DoExerciseRuleListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DoExerciseRuleListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.doexercise_recyclerView, "field 'recyclerView'", XRecyclerView.class);
    target.backIV = Utils.findRequiredViewAsType(source, R.id.backpress, "field 'backIV'", ImageView.class);
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind can run only once; target is set to null here, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.backIV = null;
    target.titleTV = null;
  }
}
