/*
 * Binds the back button, title and list views of an IntergralDetailActivity and clears them again
 * on unbind; the activity's other views are looked up by hand in its own onCreate.
 */
package com.melrovan.edu.noobieUI.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrovan.edu.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class IntergralDetailActivity_ViewBinding<T extends IntergralDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public IntergralDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // If any of these three ids is missing from the layout or bound to a different view class, the
    // lookup fails and names the field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.intergral_recyclerView, "field 'recyclerView'", XRecyclerView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleView'", TextView.class);
    target.backImg = Utils.findRequiredViewAsType(source, R.id.backpress, "field 'backImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, since target is set to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.titleView = null;
    target.backImg = null;

    this.target = null;
  }
}
