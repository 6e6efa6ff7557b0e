/*
 * Connects the fragment's view fields to views in its inflated root, looked up by id, and clears
 * them on unbind. Utils.findRequiredViewAsType fails with a message naming the field when an id is
 * missing or has the wrong type. unbind sets each field back to null so the fragment holds no
 * views, and a second call throws because the target is already cleared.
 */
package com.melrovan.edu.noobieUI.fragment.doexercise;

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

public class DoExerciseDoFillQuestionFragment_ViewBinding<T extends DoExerciseDoFillQuestionFragment> implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value here is what marks the bindings as
   * cleared.
   */
  protected T target;

  @UiThread
  public DoExerciseDoFillQuestionFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The field-name string is used only in the error raised when the view cannot be found or
    // cast.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.answer_fill_recyclerview, "field 'recyclerView'", XRecyclerView.class);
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

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since the target reference has already been dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Each field is nulled so that callers such as releseMediaView and the request callbacks can
    // detect that the views are gone.
    target.recyclerView = null;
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

    this.target = null;
  }
}
