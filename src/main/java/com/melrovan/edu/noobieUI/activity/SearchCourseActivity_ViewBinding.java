/*
 * Binds and clears the seven view fields of SearchCourseActivity for ButterKnife. The constructor
 * looks up each id in the source view and casts it to the field's type through
 * Utils.findRequiredViewAsType, which rejects a missing view or a view of another type. unbind
 * nulls the same fields and drops the target, so a second unbind throws IllegalStateException. The
 * ids here must match the @BindView annotations on the activity's fields.
 */
package com.melrovan.edu.noobieUI.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrovan.edu.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class SearchCourseActivity_ViewBinding<T extends SearchCourseActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SearchCourseActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", SearchView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.intergral_recyclerView, "field 'recyclerView'", XRecyclerView.class);
    target.searchTV = Utils.findRequiredViewAsType(source, R.id.search_btn, "field 'searchTV'", TextView.class);
    target.backpress = Utils.findRequiredViewAsType(source, R.id.backpress, "field 'backpress'", ImageView.class);
    target.searchTeacherTV = Utils.findRequiredViewAsType(source, R.id.search_teacher_name, "field 'searchTeacherTV'", TextView.class);
    target.searchCourseTV = Utils.findRequiredViewAsType(source, R.id.search_course_name, "field 'searchCourseTV'", TextView.class);
    target.searchTypeView = Utils.findRequiredViewAsType(source, R.id.search_type_view, "field 'searchTypeView'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of the first unbind, which is what makes any later call
    // fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchView = null;
    target.recyclerView = null;
    target.searchTV = null;
    target.backpress = null;
    target.searchTeacherTV = null;
    target.searchCourseTV = null;
    target.searchTypeView = null;

    this.target = null;
  }
}
