/*
 * Wires a FriendCircleFragment to its layout by assigning each view found under the source to the
 * target's fields. It shares the title, right image and points panel ids with the profile screen.
 * It also binds the list, the body container and the comment input with its send icon. A missing
 * or wrongly typed view makes the lookup throw with the quoted field name. unbind nulls every
 * field and then the target, so a second call throws.
 */
package com.melrovan.edu.noobieUI.fragment.entrance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrovan.edu.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * The type parameter lets subclasses of FriendCircleFragment reuse these bindings.
 */
public class FriendCircleFragment_ViewBinding<T extends FriendCircleFragment> implements Unbinder {
  protected T target;

  @UiThread
  public FriendCircleFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.vHeadBar = Utils.findRequiredView(source, R.id.v_head_bar, "field 'vHeadBar'");
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.imageViewRightImage = Utils.findRequiredViewAsType(source, R.id.right_img, "field 'imageViewRightImage'", ImageView.class);
    // The list is checked to be an XRecyclerView, which matches the field's declared type.
    target.recyclerViewFriendCircle = Utils.findRequiredViewAsType(source, R.id.recyclerView_friend_circle, "field 'recyclerViewFriendCircle'", XRecyclerView.class);
    target.bodyLayout = Utils.findRequiredViewAsType(source, R.id.bodyLayout, "field 'bodyLayout'", LinearLayout.class);
    target.editTextBody = Utils.findRequiredViewAsType(source, R.id.editTextBodyLl, "field 'editTextBody'", LinearLayout.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.circleEt, "field 'editText'", EditText.class);
    target.sendIv = Utils.findRequiredViewAsType(source, R.id.sendIv, "field 'sendIv'", ImageView.class);
    // The panel and its labels use the same ids as in the profile layout, so the lookup is the
    // same as in CustomInfoFragment_ViewBinding.
    target.intergralBackView = Utils.findRequiredViewAsType(source, R.id.jifeng_backview, "field 'intergralBackView'", LinearLayout.class);
    target.vLineView = Utils.findRequiredView(source, R.id.vline, "field 'vLineView'");
    target.hLineView = Utils.findRequiredView(source, R.id.hline, "field 'hLineView'");
    target.teachTV = Utils.findRequiredViewAsType(source, R.id.teach_intergraltextView, "field 'teachTV'", TextView.class);
    target.studyTV = Utils.findRequiredViewAsType(source, R.id.study_intergraltextView, "field 'studyTV'", TextView.class);
    target.jifengTV = Utils.findRequiredViewAsType(source, R.id.jifeng_textView, "field 'jifengTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vHeadBar = null;
    target.titleText = null;
    target.imageViewRightImage = null;
    target.recyclerViewFriendCircle = null;
    target.bodyLayout = null;
    target.editTextBody = null;
    target.editText = null;
    target.sendIv = null;
    target.intergralBackView = null;
    target.vLineView = null;
    target.hLineView = null;
    target.teachTV = null;
    target.studyTV = null;
    target.jifengTV = null;

    // Dropping the target is what makes the check above fail on a second unbind.
    this.target = null;
  }
}
