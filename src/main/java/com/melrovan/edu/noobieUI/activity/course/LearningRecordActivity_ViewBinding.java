/*
 * Connects LearningRecordActivity's @BindView fields to the views in its layout and later releases
 * them. The constructor looks up each id under source and assigns the view to the matching field.
 * Utils fails the lookup when a required view is missing or, for typed fields, is not of the
 * stated class.
 */
package com.melrovan.edu.noobieUI.activity.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrovan.edu.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class LearningRecordActivity_ViewBinding<T extends LearningRecordActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LearningRecordActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.backpress = Utils.findRequiredView(source, R.id.backpress, "field 'backpress'");
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.recyclerviewLearnRecord = Utils.findRequiredViewAsType(source, R.id.rv_learn_record, "field 'recyclerviewLearnRecord'", XRecyclerView.class);
    target.noRecordView = Utils.findRequiredView(source, R.id.no_learning_record, "field 'noRecordView'");
    target.courseCompletionRatioText = Utils.findRequiredViewAsType(source, R.id.course_completion_ratio_text, "field 'courseCompletionRatioText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of a successful unbind, so a second unbind throws here; after
    // unbinding, the activity's view fields are null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.backpress = null;
    target.titleText = null;
    target.recyclerviewLearnRecord = null;
    target.noRecordView = null;
    target.courseCompletionRatioText = null;

    this.target = null;
  }
}
