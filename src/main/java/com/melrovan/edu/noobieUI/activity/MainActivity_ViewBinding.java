/*
 * Binds MainActivity's four view fields from a source view by id and clears them again: the
 * constructor looks up each required view, casting it to its declared type where one is given, and
 * unbind nulls the fields and then the target.
 */
package com.melrovan.edu.noobieUI.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrovan.edu.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.naviRadioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group_navigate_bar, "field 'naviRadioGroup'", RadioGroup.class);
    target.rssBtn = Utils.findRequiredViewAsType(source, R.id.rss_btn, "field 'rssBtn'", RadioButton.class);
    target.unreadMsgCountText = Utils.findRequiredViewAsType(source, R.id.unread_msg_count_text, "field 'unreadMsgCountText'", TextView.class);
    target.newCourseHintImg = Utils.findRequiredView(source, R.id.new_course_hint_img, "field 'newCourseHintImg'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, since the target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.naviRadioGroup = null;
    target.rssBtn = null;
    target.unreadMsgCountText = null;
    target.newCourseHintImg = null;

    this.target = null;
  }
}
