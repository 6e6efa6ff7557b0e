/*
 * Binds the comment screen's back control, title, rating bar, the two score fields, the comment
 * field and the submit button to the activity's fields, and nulls them all on unbind.
 */
package com.melrovan.edu.noobieUI.activity.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrovan.edu.R;

public class CourseCommentActivity_ViewBinding<T extends CourseCommentActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CourseCommentActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from source. The quoted field name is used in that
    // error message, and the typed lookups also check the view's class.
    target.backpress = Utils.findRequiredView(source, R.id.backpress, "field 'backpress'");
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.course_ratingBar, "field 'ratingBar'", RatingBar.class);
    target.courseDesignScoreEdt = Utils.findRequiredViewAsType(source, R.id.course_design_score, "field 'courseDesignScoreEdt'", EditText.class);
    target.guideScoreEdt = Utils.findRequiredViewAsType(source, R.id.guide_score, "field 'guideScoreEdt'", EditText.class);
    target.commentTextEdt = Utils.findRequiredViewAsType(source, R.id.comment_text, "field 'commentTextEdt'", EditText.class);
    target.commit = Utils.findRequiredView(source, R.id.commit_comment_btn, "field 'commit'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind fails here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.backpress = null;
    target.titleText = null;
    target.ratingBar = null;
    target.courseDesignScoreEdt = null;
    target.guideScoreEdt = null;
    target.commentTextEdt = null;
    target.commit = null;

    // Clearing target after nulling the fields makes any later unbind call fail fast.
    this.target = null;
  }
}
