/*
 * Sets the three view fields of DoExerciseHistoryActivity from views found by id, and clears them
 * again. unbind nulls the fields and the target, so a second call throws IllegalStateException.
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

public class DoExerciseHistoryActivity_ViewBinding<T extends DoExerciseHistoryActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DoExerciseHistoryActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type; the quoted
    // field name in the message shows which binding failed.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.doexercise_recyclerView, "field 'recyclerView'", XRecyclerView.class);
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
