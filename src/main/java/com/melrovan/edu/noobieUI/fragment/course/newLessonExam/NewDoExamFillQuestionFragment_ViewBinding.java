/*
 * Connects the fill-in-the-blank fragment's view fields, its answer grid included, to the views of
 * an inflated layout, and later disconnects them. The constructor finds twelve views by resource
 * id in the source view and stores each in the matching target field, so those fields are usable
 * only after construction. unbind nulls the same fields and then clears its own target, so it
 * works once; after that the fragment's view fields are null, and the fragment's media release
 * relies on its null checks.
 */
package com.melrovan.edu.noobieUI.fragment.course.newLessonExam;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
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
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class NewDoExamFillQuestionFragment_ViewBinding<T extends NewDoExamFillQuestionFragment> implements Unbinder {
  /**
   * The fragment being bound; it is kept until unbind so that the same object can be cleared.
   */
  protected T target;

  @UiThread
  public NewDoExamFillQuestionFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong type fails construction with an
    // exception instead of leaving a null field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.answer_fill_recyclerview, "field 'recyclerView'", XRecyclerView.class);
    target.questionTV = Utils.findRequiredViewAsType(source, R.id.question_tv, "field 'questionTV'", TextView.class);
    target.mediaView = Utils.findRequiredViewAsType(source, R.id.media_back_view, "field 'mediaView'", RelativeLayout.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.media_video, "field 'videoView'", VideoView.class);
    target.audioView = Utils.findRequiredViewAsType(source, R.id.media_audio, "field 'audioView'", DLAudioPlayerControllerView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.media_imageview, "field 'imageView'", ImageView.class);
    target.answerTipsView = Utils.findRequiredViewAsType(source, R.id.answer_tips_bv, "field 'answerTipsView'", LinearLayout.class);
    target.rightAnswerTipsTV = Utils.findRequiredViewAsType(source, R.id.right_answer_tv, "field 'rightAnswerTipsTV'", TextView.class);
    target.answerTipsTV = Utils.findRequiredViewAsType(source, R.id.answer_tips_content_tv, "field 'answerTipsTV'", TextView.class);
    target.confidentView = Utils.findRequiredViewAsType(source, R.id.confident_layout, "field 'confidentView'", LinearLayout.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.confident_seekbar, "field 'seekBar'", SeekBar.class);
    target.confidentTV = Utils.findRequiredViewAsType(source, R.id.confident_percent_tv, "field 'confidentTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Reaching this line with no target means unbind already ran, and the second call throws
    // instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.questionTV = null;
    target.mediaView = null;
    target.videoView = null;
    target.audioView = null;
    target.imageView = null;
    target.answerTipsView = null;
    target.rightAnswerTipsTV = null;
    target.answerTipsTV = null;
    target.confidentView = null;
    target.seekBar = null;
    target.confidentTV = null;

    this.target = null;
  }
}
