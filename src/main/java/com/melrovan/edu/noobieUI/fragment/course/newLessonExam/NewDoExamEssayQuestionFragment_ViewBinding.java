/*
 * Connects the essay-question fragment's view fields to the views of an inflated layout, and later
 * disconnects them. The constructor looks up twelve views by resource id inside the given source
 * view and assigns each one to the matching field on the target, so those fields can be used only
 * after construction. unbind sets the same fields back to null and then drops its own target
 * reference, so it works once; a second call finds no target and throws.
 */
package com.melrovan.edu.noobieUI.fragment.course.newLessonExam;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrovan.edu.R;
import com.melrovan.edu.view.DLAudioPlayerControllerView;
import com.dueeeke.videoplayer.player.VideoView;

public class NewDoExamEssayQuestionFragment_ViewBinding<T extends NewDoExamEssayQuestionFragment> implements Unbinder {
  /**
   * The fragment whose fields are filled; it is kept until unbind so the same object can be
   * cleared.
   */
  protected T target;

  @UiThread
  public NewDoExamEssayQuestionFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type makes construction fail with
    // an exception instead of leaving the field null.
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'editText'", EditText.class);
    target.questionTV = Utils.findRequiredViewAsType(source, R.id.question_tv, "field 'questionTV'", TextView.class);
    target.mediaView = Utils.findRequiredViewAsType(source, R.id.media_back_view, "field 'mediaView'", RelativeLayout.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.media_video, "field 'videoView'", VideoView.class);
    target.audioView = Utils.findRequiredViewAsType(source, R.id.media_audio, "field 'audioView'", DLAudioPlayerControllerView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.media_imageview, "field 'imageView'", ImageView.class);
    target.answerTipsView = Utils.findRequiredViewAsType(source, R.id.answer_tips_bv, "field 'answerTipsView'", LinearLayout.class);
    target.answerTipsTV = Utils.findRequiredViewAsType(source, R.id.answer_tips_content_tv, "field 'answerTipsTV'", TextView.class);
    target.rightAnswerTipsTV = Utils.findRequiredViewAsType(source, R.id.right_answer_tv, "field 'rightAnswerTipsTV'", TextView.class);
    target.confidentView = Utils.findRequiredViewAsType(source, R.id.confident_layout, "field 'confidentView'", LinearLayout.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.confident_seekbar, "field 'seekBar'", SeekBar.class);
    target.confidentTV = Utils.findRequiredViewAsType(source, R.id.confident_percent_tv, "field 'confidentTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeated call throws rather than silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.editText = null;
    target.questionTV = null;
    target.mediaView = null;
    target.videoView = null;
    target.audioView = null;
    target.imageView = null;
    target.answerTipsView = null;
    target.answerTipsTV = null;
    target.rightAnswerTipsTV = null;
    target.confidentView = null;
    target.seekBar = null;
    target.confidentTV = null;

    this.target = null;
  }
}
