/*
 * Binds the XRecyclerView of a DoExerciseMainFragment into its recyclerView field and clears it
 * again on unbind.
 */
package com.melrovan.edu.noobieUI.fragment.doexercise;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrovan.edu.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class DoExerciseMainFragment_ViewBinding<T extends DoExerciseMainFragment> implements Unbinder {
  protected T target;

  @UiThread
  public DoExerciseMainFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.doexercise_entrance_xrecyclerview, "field 'recyclerView'", XRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The local copy still holds the fragment, so clearing this.target first does not stop
    // recyclerView from being nulled below. A second unbind still throws.
    this.target = null;

    target.recyclerView = null;
  }
}
