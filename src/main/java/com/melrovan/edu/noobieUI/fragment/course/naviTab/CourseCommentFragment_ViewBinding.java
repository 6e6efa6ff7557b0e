/*
 * Binds and unbinds the four views of CourseCommentFragment. The constructor looks up each view by
 * id in the inflated root and writes it into the fragment's field of the matching type. unbind
 * clears those fields and drops the fragment. findRequiredViewAsType throws when an id is absent
 * or the view has another type, and names the field in its message.
 */
package com.melrovan.edu.noobieUI.fragment.course.naviTab;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrovan.edu.R;
import com.melrovan.edu.opensource.PullToRefresh.PullToRefreshListView;

public class CourseCommentFragment_ViewBinding<T extends CourseCommentFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CourseCommentFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.commentListview = Utils.findRequiredViewAsType(source, R.id.comment_listview, "field 'commentListview'", PullToRefreshListView.class);
    target.noCommentHint = Utils.findRequiredViewAsType(source, R.id.no_comment_hint, "field 'noCommentHint'", TextView.class);
    target.commentBtn = Utils.findRequiredViewAsType(source, R.id.commit_comment_btn, "field 'commentBtn'", Button.class);
    target.commentContentEdt = Utils.findRequiredViewAsType(source, R.id.comment_content_edt, "field 'commentContentEdt'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice fails here, because the first call clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commentListview = null;
    target.noCommentHint = null;
    target.commentBtn = null;
    target.commentContentEdt = null;

    this.target = null;
  }
}
