/*
 * Connects the publish screen's header views and rich text editor to the fields of a
 * DiscussPublishActivity, looking each one up by id when constructed and setting all of them, plus
 * its own target reference, to null in unbind.
 */
package com.melrovan.edu.noobieUI.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrovan.edu.R;
import com.sendtion.xrichtext.RichTextEditor;

public class DiscussPublishActivity_ViewBinding<T extends DiscussPublishActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup throws an exception naming the field if its id is absent from source, so the
   * layout must contain all six views, and the two text views and the editor must also have the
   * cast type.
   */
  @UiThread
  public DiscussPublishActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.vHeadRootView = Utils.findRequiredView(source, R.id.head_bar_rootview, "field 'vHeadRootView'");
    target.tvLeftTitle = Utils.findRequiredViewAsType(source, R.id.tv_left_text, "field 'tvLeftTitle'", TextView.class);
    target.tvRightTitle = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'tvRightTitle'", TextView.class);
    target.vBackpress = Utils.findRequiredView(source, R.id.backpress, "field 'vBackpress'");
    target.vRightBtn = Utils.findRequiredView(source, R.id.right_btn, "field 'vRightBtn'");
    target.richTextEditor = Utils.findRequiredViewAsType(source, R.id.rte_circle, "field 'richTextEditor'", RichTextEditor.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call lands here, because the first one leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vHeadRootView = null;
    target.tvLeftTitle = null;
    target.tvRightTitle = null;
    target.vBackpress = null;
    target.vRightBtn = null;
    target.richTextEditor = null;

    this.target = null;
  }
}
