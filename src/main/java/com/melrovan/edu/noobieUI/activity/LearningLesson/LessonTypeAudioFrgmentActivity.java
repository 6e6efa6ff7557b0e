/*
 * Plays an audio lesson inside an embedded PlayFragment and marks the lesson as studied once
 * playback completes. startActivity packs the lesson, a Music built from it and two flags into the
 * intent. onCreate then attaches the fragment, starts playback (asking first when not on Wi-Fi)
 * and calls startLesson. The fragment reports player events back through the OnPlayerEventListener
 * methods: onComplete sets the flag that canQuit returns and calls finishStudy(true), while
 * beforeQuit stops the shared PlayService on the way out.
 */
package com.melrovan.edu.noobieUI.activity.LearningLesson;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.melrovan.edu.Bean.lesson.Lesson;
import com.melrovan.edu.Bean.lesson.helper.LessonHelper;
import com.melrovan.edu.R;
import com.melrovan.edu.noobieUI.activity.base.MediaLessonBaseActivity;
import com.melrovan.edu.utils.LogUtil;
import com.melrovan.edu.utils.NetworkUtil;
import com.melrovan.edu.utils.SystemUtil;
import com.melrovan.edu.utils.ToastUtil;
import com.melrovan.edu.view.DialogMaker;
import com.quasavan.musicplayer.application.AppCache;
import com.quasavan.musicplayer.model.Music;
import com.quasavan.musicplayer.service.OnPlayerEventListener;
import com.quasavan.musicplayer.service.PlayService;
import com.quasavan.musicplayer.ui.PlayFragment;

/**
 * 音频教材学习Activity
 */

public class LessonTypeAudioFrgmentActivity extends MediaLessonBaseActivity implements OnPlayerEventListener {

    /**
     * Stays false until onComplete runs, and canQuit returns it, so quitting is allowed only after
     * playback has finished.
     */
    private boolean isFinishMediaLearning = false;//媒体资源是否播放完毕

    private PlayFragment playFragment;

    /**
     * The extras go under "LESSON", "KEY_PERMISSION_TEACHER", "KEY_FREE_TRIAL" and the Music
     * simple class name; anything reading them must use the same keys.
     */
    public static void startActivity(Activity activity, Lesson lesson, boolean isTeacher, boolean isFreeTrail){
        Intent intent = new Intent(activity, LessonTypeAudioFrgmentActivity.class);
        intent.putExtra(Music.class.getSimpleName(), LessonHelper.lessonToMusic(lesson));
        intent.putExtra("LESSON", lesson);
        intent.putExtra("KEY_PERMISSION_TEACHER", isTeacher);
        intent.putExtra("KEY_FREE_TRIAL", isFreeTrail);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_type_audio_new);
        SystemUtil.setSystemBarTransparent(this);

        initView();
        // initFragment must run before startAudioLesson, because checkIsWifiAndPlay calls
        // startPlay on playFragment and would hit a null field otherwise.
        initFragment();

        startAudioLesson();

        showGroupEntranceBtn();
    }

    private void startAudioLesson(){
        checkIsWifiAndPlay();
        // startLesson runs as soon as checkIsWifiAndPlay returns, even while the mobile-data
        // dialog is still open or when the path was empty.
        startLesson();
    }

    private void initFragment(){
        playFragment = new PlayFragment();
        // Registering this activity as listener is what routes onComplete and the other player
        // callbacks back here.
        playFragment.setOnPlayerEventListener(this);

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.root_view_audio_activity, playFragment).commit();
    }

    /**
     *  判断网络， 进行相应的播放
     */
    private void checkIsWifiAndPlay(){
        String videoPath = lesson.getVideo().trim();
        lesson.getMediaProgress();
        if (!TextUtils.isEmpty(videoPath)){
            LogUtil.i(TAG, "audio path = " + videoPath);

            // On Wi-Fi playback starts at once. On any other connection a two-button dialog asks
            // first: the positive button starts playback and the negative one closes the activity.
            if (NetworkUtil.isWIFI(context)){
                    playFragment.startPlay();
            }else {
                DialogMaker.coupleButtonDialog("您正在使用手机流量", "继续使用可能会产生流量费用，是否继续收听音频教材？", "继续收听", null, activity,
                        new DialogMaker.DialogStatusListener(){
                            @Override
                            public void onPositiveClick() {
                                super.onPositiveClick();
                                playFragment.startPlay();
                            }

                            @Override
                            public void onNegativeClick() {
                                super.onNegativeClick();
                                finish();
                            }
                        });
            }
        }else {
            // A path that is empty after trimming, for example only spaces, just shows a short
            // toast; no playback starts and the activity stays open.
            ToastUtil.showToastShort(activity, "读取音频失败，请重试！");
        }
    }

    @Override
    protected void beforeQuit() {
        super.beforeQuit();
        stopMusic();
    }

    @Override
    protected boolean canQuit() {
        return isFinishMediaLearning;
    }

    @Override
    public void onChange(Music music) {

    }

    @Override
    public void onMusicListUpdate() {

    }

    @Override
    public void onPlayerStart() {

    }

    @Override
    public void onPlayerPause() {

    }

    @Override
    public void onPublish(int progress) {

    }

    @Override
    public void onBufferingUpdate(int percent) {

    }

    @Override
    public void onTimer(long remain) {

    }

    @Override
    public void onGetDuration(long duration) {
        LogUtil.d(TAG, "#onGetDuration = "+duration);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onComplete() {
        LogUtil.d(TAG, "#onComplete");
        isFinishMediaLearning = true;
        finishStudy(true);
    }

    private void initView() {}

    private void stopMusic(){
        PlayService playService = AppCache.getPlayService();
        // AppCache may hold no PlayService, in which case there is nothing to stop.
        if (playService != null) {
            playService.stop();
        }
    }
}
