/*
 * Connects the view fields of DoExerciseDoEssayQuestionFragment, including its text box, to the
 * views in the inflated layout, and clears them again. The constructor looks up each of the eleven
 * views by id and assigns it to the matching field. unbind sets those fields back to null and
 * drops the fragment reference, so it works only once.
 */
package com.melrovan.edu.noobieUI.fragment.doexercise;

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

public class DoExerciseDoEssayQuestionFragment_ViewBinding<T extends DoExerciseDoEssayQuestionFragment> implements Unbinder {
  protected T target;

  /**
   * Must run on the main thread; each id is searched under source, the inflated root.
   */
  @UiThread
  public DoExerciseDoEssayQuestionFragment_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of another type makes the lookup throw; the quoted text names the
    // field in that message.
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'editText'", EditText.class);
    target.questionTV = Utils.findRequiredViewAsType(source, R.id.question_tv, "field 'questionTV'", TextView.class);
    target.mediaView = Utils.findRequiredViewAsType(source, R.id.media_back_view, "field 'mediaView'", RelativeLayout.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.media_video, "field 'videoView'", VideoView.class);
    target.audioView = Utils.findRequiredViewAsType(source, R.id.media_audio, "field 'audioView'", DLAudioPlayerControllerView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.media_imageview, "field 'imageView'", ImageView.class);
    target.answerTipsView = Utils.findRequiredViewAsType(source, R.id.answer_tips_bv, "field 'answerTipsView'", LinearLayout.class);
    target.answerTipsTV = Utils.findRequiredViewAsType(source, R.id.answer_tips_content_tv, "field 'answerTipsTV'", TextView.class);
    target.confidentView = Utils.findRequiredViewAsType(source, R.id.confident_layout, "field 'confidentView'", LinearLayout.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.confident_seekbar, "field 'seekBar'", SeekBar.class);
    target.confidentTV = Utils.findRequiredViewAsType(source, R.id.confident_percent_tv, "field 'confidentTV'", TextView.class);
  }

  /**
   * Subclasses that override this must call it.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.editText = null;
    target.questionTV = null;
    target.mediaView = null;
    target.videoView = null;
    target.audioView = null;
    target.imageView = null;
    target.answerTipsView = null;
    target.answerTipsTV = null;
    target.confidentView = null;
    target.seekBar = null;
    target.confidentTV = null;

    // Clearing the reference means the binding no longer keeps the fragment reachable.
    this.target = null;
  }
}
