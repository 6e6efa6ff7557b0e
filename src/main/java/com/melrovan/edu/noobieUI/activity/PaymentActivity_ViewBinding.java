/*
 * Connects PaymentActivity's six bound fields to views found by id under a root view, and clears
 * them again on unbind. The constructor uses Butter Knife's required lookups, which throw when an
 * id is absent, and the typed lookups also check the view's class. unbind clears every field and
 * drops the target, so a second call throws IllegalStateException.
 */
package com.melrovan.edu.noobieUI.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrovan.edu.R;

public class PaymentActivity_ViewBinding<T extends PaymentActivity> implements Unbinder {
  /**
   * Kept until unbind so the same activity's fields can be cleared.
   */
  protected T target;

  @UiThread
  public PaymentActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.headBarRootview = Utils.findRequiredView(source, R.id.head_bar_rootview, "field 'headBarRootview'");
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.backpress = Utils.findRequiredView(source, R.id.backpress, "field 'backpress'");
    target.paymentListview = Utils.findRequiredViewAsType(source, R.id.payment_listview, "field 'paymentListview'", ListView.class);
    target.priceText = Utils.findRequiredViewAsType(source, R.id.price_text, "field 'priceText'", TextView.class);
    target.courseNameText = Utils.findRequiredViewAsType(source, R.id.course_name_text, "field 'courseNameText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headBarRootview = null;
    target.titleText = null;
    target.backpress = null;
    target.paymentListview = null;
    target.priceText = null;
    target.courseNameText = null;

    this.target = null;
  }
}
