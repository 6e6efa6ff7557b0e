/*
 * Connects ExamMultipleChoiceFragment's view fields to the views with matching ids in an inflated
 * layout, and clears them again on unbind.
 */
package com.melrovan.edu.noobieUI.fragment.course.exam;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrovan.edu.R;
import com.melrovan.edu.view.DLAudioPlayerControllerView;
import com.melrovan.edu.view.ListViewForScrollView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class ExamMultipleChoiceFragment_ViewBinding<T extends ExamMultipleChoiceFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ExamMultipleChoiceFragment_ViewBinding(T target, View source) {
    // Kept so unbind can null the same fragment's fields; null afterwards marks the binding as
    // cleared.
    this.target = target;

    // findRequiredViewAsType throws if an id is absent from the layout or has another view type,
    // and puts the quoted field description in the message.
    target.questionTypeText = Utils.findRequiredViewAsType(source, R.id.question_type_text, "field 'questionTypeText'", TextView.class);
    target.questionContentText = Utils.findRequiredViewAsType(source, R.id.question_content_text, "field 'questionContentText'", TextView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.exam_multiple_choice_listview, "field 'listview'", ListViewForScrollView.class);
    target.audioView = Utils.findRequiredViewAsType(source, R.id.question_mp3, "field 'audioView'", DLAudioPlayerControllerView.class);
    target.jcVideoPlayerStandard = Utils.findRequiredViewAsType(source, R.id.question_video, "field 'jcVideoPlayerStandard'", JCVideoPlayerStandard.class);
    target.imgView = Utils.findRequiredViewAsType(source, R.id.question_img, "field 'imgView'", ImageView.class);
  }

  /**
   * Subclasses that override unbind must call this version so these fields are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call ends here with an exception rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.questionTypeText = null;
    target.questionContentText = null;
    target.listview = null;
    target.audioView = null;
    target.jcVideoPlayerStandard = null;
    target.imgView = null;

    this.target = null;
  }
}
