/*
 * Binds ImEntranceFragment's views with ButterKnife: the constructor looks up each view by id in
 * the inflated source and writes it into the fragment's fields, and unbind clears those fields and
 * drops the target.
 */
package com.melrovan.edu.noobieUI.fragment.entrance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrovan.edu.R;

public class ImEntranceFragment_ViewBinding<T extends ImEntranceFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ImEntranceFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from source, and the typed form also checks
    // the view's class, so a layout mismatch fails at bind time.
    target.titleRightImage = Utils.findRequiredViewAsType(source, R.id.right_img, "field 'titleRightImage'", ImageView.class);
    target.imNaviRadioGroup = Utils.findRequiredViewAsType(source, R.id.im_navi_tab_bar, "field 'imNaviRadioGroup'", RadioGroup.class);
    target.recentChatBtn = Utils.findRequiredViewAsType(source, R.id.recent_chat, "field 'recentChatBtn'", RadioButton.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    target.intergralBackView = Utils.findRequiredViewAsType(source, R.id.jifeng_backview, "field 'intergralBackView'", LinearLayout.class);
    // The divider lines are held as plain View fields, so the untyped lookup suffices.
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
    // A second unbind throws, because the first one nulls target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleRightImage = null;
    target.imNaviRadioGroup = null;
    target.recentChatBtn = null;
    target.title = null;
    target.intergralBackView = null;
    target.vLineView = null;
    target.hLineView = null;
    target.teachTV = null;
    target.studyTV = null;
    target.jifengTV = null;

    this.target = null;
  }
}
