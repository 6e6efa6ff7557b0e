/*
 * Binds the search screen's back control, title, keyword field, search button and result list to
 * the activity's fields, and nulls them on unbind.
 */
package com.melrovan.edu.noobieUI.activity.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrovan.edu.R;

public class CourseSearchActivity_ViewBinding<T extends CourseSearchActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CourseSearchActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredView throws if an id is missing from source. The typed variant also checks the
    // view's class, and the quoted field names are used in those errors.
    target.backpress = Utils.findRequiredView(source, R.id.backpress, "field 'backpress'");
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.keywordEdt = Utils.findRequiredViewAsType(source, R.id.search_keyword_edt, "field 'keywordEdt'", EditText.class);
    target.searchBtn = Utils.findRequiredView(source, R.id.search_btn, "field 'searchBtn'");
    target.courseSearchListview = Utils.findRequiredViewAsType(source, R.id.search_course_listview, "field 'courseSearchListview'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.backpress = null;
    target.titleText = null;
    target.keywordEdt = null;
    target.searchBtn = null;
    target.courseSearchListview = null;

    // After this, the binding holds no reference to the activity.
    this.target = null;
  }
}
