/*
 * Fills every view field of a NewCourseDetailActivity from a root view and later clears them. The
 * constructor looks each field up by its layout id and casts it to the field's declared type, so
 * the activity can use those fields only after this object is built. unbind sets all of them back
 * to null and drops the activity reference, after which this object cannot be used again. The
 * constructor is marked for the UI thread.
 */
package com.melrovan.edu.noobieUI.activity.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrovan.edu.R;
import com.melrovan.edu.view.RecordButton;
import com.dueeeke.videoplayer.player.VideoView;
import com.github.barteksc.pdfviewer.PDFView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * T lets any subclass of NewCourseDetailActivity reuse these same bindings.
 */
public class NewCourseDetailActivity_ViewBinding<T extends NewCourseDetailActivity> implements Unbinder {
    /**
     * The activity whose fields were filled. It is non-null from construction until unbind, and
     * null afterwards marks the bindings as cleared.
     */
    protected T target;

    /**
     * source is the view tree searched for every id, so the layout inside it must contain all
     * twenty-nine ids below. The constructor does no other setup and attaches no listeners.
     */
    @UiThread
    public NewCourseDetailActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup is required. Utils.findRequiredViewAsType throws, naming the quoted field in
        // its message, when the id is absent or the view found is not of the given class. A
        // missing view therefore stops construction with the earlier fields already set.
        target.videoView = Utils.findRequiredViewAsType(source, R.id.lesson_video, "field 'videoView'", VideoView.class);
        target.audioView = Utils.findRequiredViewAsType(source, R.id.lesson_audio_layout, "field 'audioView'", RelativeLayout.class);
        target.audioReplayLayout = Utils.findRequiredViewAsType(source, R.id.audio_replay_layout, "field 'audioReplayLayout'", LinearLayout.class);
        target.audioReplayBtn = Utils.findRequiredViewAsType(source, R.id.audio_refresh_btn, "field 'audioReplayBtn'", ImageView.class);
        target.rotateImageView = Utils.findRequiredViewAsType(source, R.id.rotate_imageV, "field 'rotateImageView'", ImageView.class);
        target.audioControlBar = Utils.findRequiredViewAsType(source, R.id.audio_control_bar, "field 'audioControlBar'", LinearLayout.class);
        target.audioPlayBtn = Utils.findRequiredViewAsType(source, R.id.audio_play_btn, "field 'audioPlayBtn'", ImageView.class);
        target.audioCurrentTime = Utils.findRequiredViewAsType(source, R.id.current_time_view, "field 'audioCurrentTime'", TextView.class);
        target.audioTotalTime = Utils.findRequiredViewAsType(source, R.id.total_time_view, "field 'audioTotalTime'", TextView.class);
        target.audioProgressBar = Utils.findRequiredViewAsType(source, R.id.audio_progress, "field 'audioProgressBar'", SeekBar.class);
        target.pdfBackView = Utils.findRequiredViewAsType(source, R.id.lesson_pdf_layout, "field 'pdfBackView'", RelativeLayout.class);
        target.pdfView = Utils.findRequiredViewAsType(source, R.id.lesson_pdf, "field 'pdfView'", PDFView.class);
        target.pdfLoadingBar = Utils.findRequiredViewAsType(source, R.id.pdf_loading_bar, "field 'pdfLoadingBar'", ProgressBar.class);
        target.pdfReloadView = Utils.findRequiredViewAsType(source, R.id.pdf_reload_tips, "field 'pdfReloadView'", TextView.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.lesson_webview, "field 'webView'", WebView.class);
        // Field names and ids need not match, as here and for voicBtn and recordButton. Only the
        // id decides which view is assigned; the quoted text only feeds error messages.
        target.rowBtn = Utils.findRequiredViewAsType(source, R.id.screen_Btn, "field 'rowBtn'", Button.class);
        target.backBtn = Utils.findRequiredViewAsType(source, R.id.course_back_Btn, "field 'backBtn'", ImageView.class);
        target.chatRecyclerView = Utils.findRequiredViewAsType(source, R.id.chat_rec, "field 'chatRecyclerView'", XRecyclerView.class);
        target.chatBar = Utils.findRequiredViewAsType(source, R.id.chat_bar_layout, "field 'chatBar'", ConstraintLayout.class);
        target.voicBtn = Utils.findRequiredViewAsType(source, R.id.voice_btn, "field 'voicBtn'", Button.class);
        target.editText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'editText'", EditText.class);
        target.recordButton = Utils.findRequiredViewAsType(source, R.id.edit_voice, "field 'recordButton'", RecordButton.class);
        target.imageBtn = Utils.findRequiredViewAsType(source, R.id.image_btn, "field 'imageBtn'", Button.class);
        target.mediaBackView = Utils.findRequiredViewAsType(source, R.id.media_back_view, "field 'mediaBackView'", RelativeLayout.class);
        target.examBackView = Utils.findRequiredViewAsType(source, R.id.lesson_exam_layout, "field 'examBackView'", RelativeLayout.class);
        target.examTimeView = Utils.findRequiredViewAsType(source, R.id.lesson_exam_time, "field 'examTimeView'", TextView.class);
        target.startExamBtn = Utils.findRequiredViewAsType(source, R.id.lesson_exam_start, "field 'startExamBtn'", Button.class);
        target.liveView = Utils.findRequiredViewAsType(source, R.id.lesson_live_layout, "field 'liveView'", RelativeLayout.class);
        target.startLiveBtn = Utils.findRequiredViewAsType(source, R.id.lesson_live_start, "field 'startLiveBtn'", Button.class);
    }

    /**
     * A subclass that overrides unbind must call this version, since this is what clears the
     * fields and the reference.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call to unbind throws, because the first call left target null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling each field releases the activity's hold on the views, so the activity must not
        // use these fields after unbind.
        target.videoView = null;
        target.audioView = null;
        target.audioReplayLayout = null;
        target.audioReplayBtn = null;
        target.rotateImageView = null;
        target.audioControlBar = null;
        target.audioPlayBtn = null;
        target.audioCurrentTime = null;
        target.audioTotalTime = null;
        target.audioProgressBar = null;
        target.pdfBackView = null;
        target.pdfView = null;
        target.pdfLoadingBar = null;
        target.pdfReloadView = null;
        target.webView = null;
        target.rowBtn = null;
        target.backBtn = null;
        target.chatRecyclerView = null;
        target.chatBar = null;
        target.voicBtn = null;
        target.editText = null;
        target.recordButton = null;
        target.imageBtn = null;
        target.mediaBackView = null;
        target.examBackView = null;
        target.examTimeView = null;
        target.startExamBtn = null;
        target.liveView = null;
        target.startLiveBtn = null;

        // Cleared last so that the null check above catches any repeated call.
        this.target = null;
    }
}
