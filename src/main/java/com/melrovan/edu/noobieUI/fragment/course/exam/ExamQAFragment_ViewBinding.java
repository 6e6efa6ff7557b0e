/*
 * Connects ExamQAFragment's view fields, including the answer EditText, to the views with matching
 * ids in an inflated layout, and clears them on unbind.
 */
package com.melrovan.edu.noobieUI.fragment.course.exam;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrovan.edu.R;
import com.melrovan.edu.view.DLAudioPlayerControllerView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class ExamQAFragment_ViewBinding<T extends ExamQAFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ExamQAFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, naming the quoted
    // field in the message.
    target.questionTypeText = Utils.findRequiredViewAsType(source, R.id.question_type_text, "field 'questionTypeText'", TextView.class);
    target.questionContentText = Utils.findRequiredViewAsType(source, R.id.question_content_text, "field 'questionContentText'", TextView.class);
    target.answerEdittext = Utils.findRequiredViewAsType(source, R.id.answer_edt, "field 'answerEdittext'", EditText.class);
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
    // target is null after the first unbind, so a repeated call throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.questionTypeText = null;
    target.questionContentText = null;
    target.answerEdittext = null;
    target.audioView = null;
    target.jcVideoPlayerStandard = null;
    target.imgView = null;

    // Nulling the reference is what the check above tests on the next call.
    this.target = null;
  }
}
