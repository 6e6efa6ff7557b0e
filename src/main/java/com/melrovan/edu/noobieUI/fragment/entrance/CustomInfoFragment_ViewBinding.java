/*
 * Wires a CustomInfoFragment to its layout by looking up each view id under the source view and
 * assigning it to the matching field of the target. Fields typed as plain View use
 * findRequiredView, and typed fields use findRequiredViewAsType, which also checks the class. The
 * quoted field name goes into the exception thrown when a view is missing or of the wrong type.
 * unbind clears the same fields and then forgets the target.
 */
package com.melrovan.edu.noobieUI.fragment.entrance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrovan.edu.R;

/**
 * The type parameter lets subclasses of CustomInfoFragment reuse these bindings.
 */
public class CustomInfoFragment_ViewBinding<T extends CustomInfoFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CustomInfoFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.titleRightImage = Utils.findRequiredViewAsType(source, R.id.right_img, "field 'titleRightImage'", ImageView.class);
    // No cast is needed because the target field is declared as View.
    target.customInfoManage = Utils.findRequiredView(source, R.id.custom_info_manage, "field 'customInfoManage'");
    target.customInfoLayout = Utils.findRequiredView(source, R.id.vg_custom_info_header, "field 'customInfoLayout'");
    target.setting = Utils.findRequiredView(source, R.id.setting, "field 'setting'");
    target.learnnigRecord = Utils.findRequiredView(source, R.id.learnnig_record, "field 'learnnigRecord'");
    target.teachRecordView = Utils.findRequiredView(source, R.id.teach_record, "field 'teachRecordView'");
    target.doExerciseRecordView = Utils.findRequiredView(source, R.id.doexercise_record, "field 'doExerciseRecordView'");
    target.adviceView = Utils.findRequiredView(source, R.id.advice_feedback, "field 'adviceView'");
    target.doExamRecordView = Utils.findRequiredView(source, R.id.doexam_record, "field 'doExamRecordView'");
    target.avatarsImg = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'avatarsImg'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.userAccount = Utils.findRequiredViewAsType(source, R.id.user_account, "field 'userAccount'", TextView.class);
    // The panel is checked to be a LinearLayout, which matches the field's type.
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

    // Every field set in the constructor is reset to null, so after unbind the fragment holds no
    // reference to the views.
    target.titleText = null;
    target.titleRightImage = null;
    target.customInfoManage = null;
    target.customInfoLayout = null;
    target.setting = null;
    target.learnnigRecord = null;
    target.teachRecordView = null;
    target.doExerciseRecordView = null;
    target.adviceView = null;
    target.doExamRecordView = null;
    target.avatarsImg = null;
    target.userName = null;
    target.userAccount = null;
    target.intergralBackView = null;
    target.vLineView = null;
    target.hLineView = null;
    target.teachTV = null;
    target.studyTV = null;
    target.jifengTV = null;

    // Clearing the target is what makes a later unbind fail the check above.
    this.target = null;
  }
}
