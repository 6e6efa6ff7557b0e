/*
 * Plays a lesson's video full screen in landscape and tracks whether it was watched to the end.
 * startMediaLesson either plays straight away on Wi-Fi or first asks for confirmation on mobile
 * data, and calls startLesson without waiting for that answer. playVideo configures the
 * JjVideoView to seek to the saved progress and wires its open and completion callbacks, which set
 * isVideoStart and isFinishMediaLearning. onStop saves progress according to those flags, and
 * canQuit allows leaving only after completion.
 */
package com.melrovan.edu.noobieUI.activity.LearningLesson;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import cn.com.video.venvy.param.JjVideoRelativeLayout;
import cn.com.video.venvy.param.JjVideoView;
import cn.com.video.venvy.param.OnJjCompletionListener;
import cn.com.video.venvy.param.OnJjOpenSuccessListener;
import cn.com.video.venvy.widget.UsetMediaContoller;

import com.melrovan.edu.Bean.lesson.Lesson;
import com.melrovan.edu.R;
import com.melrovan.edu.noobieUI.activity.base.MediaLessonBaseActivity;
import com.melrovan.edu.player.VideoPlusUtil;
import com.melrovan.edu.utils.LogUtil;
import com.melrovan.edu.utils.NetworkUtil;
import com.melrovan.edu.utils.ToastUtil;
import com.melrovan.edu.view.DialogMaker;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class LessonTypeVideoActivity extends MediaLessonBaseActivity {
  private UsetMediaContoller mediaContoller;
  private JjVideoRelativeLayout mJjVideoRelativeLayout;
  private JjVideoView mVideoView;
  private RelativeLayout videoViewRoot;
  /**
   * Set by the completion callback; decides both canQuit and whether onStop records 0 or the
   * current position.
   */
  private boolean isFinishMediaLearning = false;
  /**
   * Becomes true only once the player reports a successful open; before that onStop records no
   * progress.
   */
  private boolean isVideoStart = false;
  private View mLoadBufferView;
  private View mLoadView;


  /**
   * Puts the lesson and the teacher and free-trial flags into the intent under the same extra keys
   * as the PDF lesson launcher.
   */
  public static void startActivity(Activity activity, Lesson lesson, boolean isTeacher, boolean isFreeTrial) {
    Intent intent = new Intent(activity, LessonTypeVideoActivity.class);
    intent.putExtra("LESSON", lesson);
    intent.putExtra("KEY_PERMISSION_TEACHER", isTeacher);
    intent.putExtra("KEY_FREE_TRIAL", isFreeTrial);
    activity.startActivity(intent);
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏显示
    setContentView(R.layout.activity_lesson_type_video);

    this.initView();
    this.intiEvent();
    this.startMediaLesson();
    super.showGroupEntranceBtn();
  }


  @Override
  public void onClick(View v) {

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (mVideoView != null) {
      LogUtil.i(TAG, "onDestroy -> video destroy");
      mVideoView.stopPlayback();
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  protected void onStop() {
    super.onStop();
    if (mediaContoller != null) {
      mediaContoller.recycle();
    }
    // Progress is saved only if playback actually opened: a finished video stores 0L instead of
    // the current position.
    if (mVideoView != null) {
      if (isVideoStart) {
        if (isFinishMediaLearning) {
          updateProgressRecord(0L);
        } else {
          updateProgressRecord(mVideoView.getCurrentPosition());
        }
      }
    }
  }

  private void initView() {
    mVideoView = (JjVideoView) findViewById(R.id.video);
    mJjVideoRelativeLayout = (JjVideoRelativeLayout) findViewById(R.id.jjlayout);
    videoViewRoot = (RelativeLayout) findViewById(R.id.videoview_root);
    mLoadBufferView = findViewById(R.id.sdk_load_layout);
    mLoadView = findViewById(R.id.sdk_ijk_progress_bar_layout);
  }

  private void startMediaLesson() {
    checkIsWifiAndPlay();
    startLesson();
  }

  private void checkIsWifiAndPlay() {
    String path = lesson.getVideo().trim();
    try {
      // The encoded string serves only as an emptiness test; the trimmed, unencoded path is what
      // gets played. An empty path shows a failure toast and plays nothing.
      if (!TextUtils.isEmpty(URLEncoder.encode(path, "UTF-8"))) {
        LogUtil.i(TAG, "video path = " + path);
        // On mobile data a two-button dialog asks first: the positive button plays the video, the
        // negative one closes the activity.
        if (NetworkUtil.isWIFI(context)) {
          playVideo(path);
        } else {
          DialogMaker.coupleButtonDialog("您正在使用手机流量", "继续使用可能会产生流量费用，是否继续观看？"
                  , "继续观看", null, activity, new DialogMaker.DialogStatusListener() {
                    @Override
                    public void onPositiveClick() {
                      super.onPositiveClick();
                      playVideo(path);
                    }

                    @Override
                    public void onNegativeClick() {
                      super.onNegativeClick();
                      finish();
                    }
                  });
        }

      } else {
        ToastUtil.showToastShort(activity, "读取视频失败，请重试！");
      }
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
  }


  private void playVideo(String path) {
    // A new controller is created on every playVideo call; onStop recycles it.
    mediaContoller = new UsetMediaContoller(activity);
    VideoPlusUtil.VideoType videoType = VideoPlusUtil.VideoType.SERVER_SOURCE;

    mLoadBufferView.setVisibility(View.VISIBLE);
    mVideoView.setVideoJjResetState();
    VideoPlusUtil.setPlayParam(videoType, mVideoView, mediaContoller, mLoadView,
            mLoadBufferView);
    // The seek position comes from getProgressRecord and is set before the video source.
    mVideoView.setVideoJjSeekToTime(getProgressRecord());
    mVideoView.setResourceVideo(path);
    mJjVideoRelativeLayout.setJjToFront(videoViewRoot);
    mVideoView.setOnJjOpenSuccess(new OnJjOpenSuccessListener() {
      @Override
      public void onJjOpenSuccess() {
        // Marks playback as started so onStop will save progress, then hides both loading views.
        isVideoStart = true;
        LogUtil.i(TAG, "onJjOpenSuccess");
        mLoadView.setVisibility(View.GONE);
        mLoadBufferView.setVisibility(View.GONE);
        mediaContoller.onJjOpenSuccess();
      }
    });
    mVideoView.setOnJjCompletionListener(new OnJjCompletionListener() {
      @Override
      public void onJjCompletion() {
        LogUtil.i(TAG, "onJjCompletion");
        // The flag is set before finishStudy(true), so canQuit already returns true while study is
        // being finished.
        isFinishMediaLearning = true;
        finishStudy(true);
      }
    });
  }

  @Override
  protected boolean canQuit() {
    return isFinishMediaLearning;
  }

  private void intiEvent() {
  }


}
