/*
 * Binds the lesson list view and the no-lesson placeholder from the catalog layout into the
 * fragment, and sets both to null on unbind. The placeholder is looked up as a plain View, so any
 * view type can serve as the empty state.
 */
package com.melrovan.edu.noobieUI.fragment.course.naviTab;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrovan.edu.R;

public class UnsubscribeCourseCatalogFragment_ViewBinding<T extends UnsubscribeCourseCatalogFragment> implements Unbinder {
  protected T target;

  @UiThread
  public UnsubscribeCourseCatalogFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.lessonListView = Utils.findRequiredViewAsType(source, R.id.lession_listView, "field 'lessonListView'", ListView.class);
    target.noLession = Utils.findRequiredView(source, R.id.no_lession_result, "field 'noLession'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lessonListView = null;
    target.noLession = null;

    this.target = null;
  }
}
