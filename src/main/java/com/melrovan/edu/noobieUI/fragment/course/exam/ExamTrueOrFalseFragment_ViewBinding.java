/*
 * Connects ExamTrueOrFalseFragment's view fields, including the radio group and its two buttons,
 * to the views with matching ids in an inflated layout, and clears them on unbind.
 */
package com.melrovan.edu.noobieUI.fragment.course.exam;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrovan.edu.R;
import com.melrovan.edu.view.DLAudioPlayerControllerView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class ExamTrueOrFalseFragment_ViewBinding<T extends ExamTrueOrFalseFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ExamTrueOrFalseFragment_ViewBinding(T target, View source) {
    // Kept so unbind can clear the same fragment; null afterwards means already cleared.
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, naming the quoted
    // field in the message.
    target.questionTypeText = Utils.findRequiredViewAsType(source, R.id.question_type_text, "field 'questionTypeText'", TextView.class);
    target.questionContentText = Utils.findRequiredViewAsType(source, R.id.question_content_text, "field 'questionContentText'", TextView.class);
    target.optionRadioGroup = Utils.findRequiredViewAsType(source, R.id.t_or_f_radiogroup, "field 'optionRadioGroup'", RadioGroup.class);
    target.trueBtn = Utils.findRequiredViewAsType(source, R.id.option_true_radiobutton, "field 'trueBtn'", RadioButton.class);
    target.falseBtn = Utils.findRequiredViewAsType(source, R.id.option_false_radiobutton, "field 'falseBtn'", RadioButton.class);
    target.audioView = Utils.findRequiredViewAsType(source, R.id.question_mp3, "field 'audioView'", DLAudioPlayerControllerView.class);
    target.jcVideoPlayerStandard = Utils.findRequiredViewAsType(source, R.id.question_video, "field 'jcVideoPlayerStandard'", JCVideoPlayerStandard.class);
    target.imgView = Utils.findRequiredViewAsType(source, R.id.question_img, "field 'imgView'", ImageView.class);
  }

  /**
   * Subclasses overriding unbind must call this one so these fields are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.questionTypeText = null;
    target.questionContentText = null;
    target.optionRadioGroup = null;
    target.trueBtn = null;
    target.falseBtn = null;
    target.audioView = null;
    target.jcVideoPlayerStandard = null;
    target.imgView = null;

    // This null is what the check above detects on any later call.
    this.target = null;
  }
}
