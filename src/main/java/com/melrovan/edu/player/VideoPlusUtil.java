/*
 * Static helpers that configure and drive a third-party video view. setPlayParam is the setup step
 * before playback: it sets the app key and page name, maps the chosen VideoType to the view's
 * integer type, attaches the caller's controller and buffering view, turns off several built-in
 * view features, and installs listeners that mostly only log. The open-failure listener is the one
 * that changes the screen, hiding the loading and buffering views. start, stopPlayBack and reset
 * forward straight to the view.
 */
package com.melrovan.edu.player;

import android.view.View;

import cn.com.video.venvy.param.JjVideoView;
import cn.com.video.venvy.param.OnJjBufferCompleteListener;
import cn.com.video.venvy.param.OnJjBufferStartListener;
import cn.com.video.venvy.param.OnJjBufferingUpdateListener;
import cn.com.video.venvy.param.OnJjOnOpenFailedListener;
import cn.com.video.venvy.param.OnJjOpenStartListener;
import cn.com.video.venvy.param.OnJjOutsideLinkClickListener;
import cn.com.video.venvy.param.OnJjScreenOnListener;
import cn.com.video.venvy.param.OnJjSeekCompleteListener;
import cn.com.video.venvy.widget.UsetMediaContoller;

import com.melrovan.edu.utils.LogUtil;

public class VideoPlusUtil {

    private static final String TAG = "VideoPlusUtil";

    public static void start(final JjVideoView jjVideoView) {
        jjVideoView.start();
    }

    public static void stopPlayBack(final JjVideoView jjVideoView) {
        jjVideoView.stopPlayback();
    }

    public static void reset(final JjVideoView jjVideoView) {
        jjVideoView.setVideoJjResetState();
    }

    /**
     * Called from setPlayParam before any other setting, so the key and page name are in place
     * when the type and listeners are set.
     */
    private static void initKey(JjVideoView jjVideoView) {
        jjVideoView.setVideoJjAppKey("YOUR_JJ_APP_KEY");

        jjVideoView.setVideoJjPageName("com.melrovan.edu");
    }

    /**
     * JJ插件播放参数设置
     *
     * @param vType           视频类型
     * @param jjVideoView     JJ播放器
     * @param mediaController 控制栏
     * @param loadView        加载视图
     * @param loadBufferView  缓冲视图
     */
    public static void setPlayParam(final VideoType vType, final JjVideoView jjVideoView, final UsetMediaContoller mediaController, final View loadView, final View loadBufferView) {

        LogUtil.d(TAG, "#setPlayParam video type = " + vType);
        initKey(jjVideoView);

        // Sends the enum's position rather than a named code: VIDEO_WEBSITE is 0, LOCAL 1, LIVE 2,
        // SERVER_SOURCE 3 and SPECIAL 4, so reordering or inserting constants changes the value
        // the view receives.
        jjVideoView.setVideoJjType(vType.ordinal());
        jjVideoView.setMediaController(mediaController);
        // Only the buffering view is handed to the video view; loadView is used solely in the
        // open-failure callback below.
        jjVideoView.setMediaBufferingView(loadBufferView);
        jjVideoView.setVideoJjSaveExitTime(false);
        jjVideoView.onCloseCloudbubble();
        jjVideoView.onCloseWindmill();
        jjVideoView.onCloseShowChain();

        jjVideoView.setOnJjOpenStart(new OnJjOpenStartListener() {
            @Override
            public void onJjOpenStart(String s) {
                LogUtil.i(TAG, "onJjOpenStart");
            }
        });

        // This listener and the buffering-update one are empty, so registering them adds no
        // behaviour.
        jjVideoView.setOnScreenOnListener(new OnJjScreenOnListener() {
            @Override
            public void OnJjScreenOn() {

            }
        });

        jjVideoView.setOnJjOpenFailedListener(new OnJjOnOpenFailedListener() {
            @Override
            public boolean onJjOpenFailed(int i, int i1) {
                // Both progress views are hidden so neither stays visible after opening fails; the
                // two error codes are ignored.
                loadView.setVisibility(View.GONE);
                loadBufferView.setVisibility(View.GONE);
                return false;
            }
        });

        jjVideoView.setOnJjBufferingUpdateListener(new OnJjBufferingUpdateListener() {
            @Override
            public void onJjBufferingUpdate(int i) {

            }
        });


        jjVideoView.setOnJjSeekCompleteListener(new OnJjSeekCompleteListener() {
            @Override
            public void onJjSeekComplete() {
                LogUtil.i(TAG, "onJjSeekComplete");
            }
        });

        jjVideoView.setOnJjBufferStart(new OnJjBufferStartListener() {
            @Override
            public void onJjBufferStartListener(int i) {
                LogUtil.i(TAG, "onJjBufferStartListener");
            }
        });

        jjVideoView.setOnJjBufferComplete(new OnJjBufferCompleteListener() {
            @Override
            public void onJjBufferCompleteListener(int i) {
                LogUtil.i(TAG, "onJjBufferCompleteListener");
            }
        });

        jjVideoView.setOnJjOutsideLinkClickListener(new OnJjOutsideLinkClickListener() {
            @Override
            public void onJjOutsideLinkClick(String s) {
                LogUtil.i(TAG, "onJjOutsideLinkClick");
            }

            @Override
            public void onJjOutsideLinkClose() {
                LogUtil.e(TAG, "onJjOutsideLinkClose");
            }
        });

        jjVideoView.setVideoQualityHighToLow(true);
    }

    /**
     * Constants are sent by ordinal in setPlayParam, so their order is part of what the video view
     * is told.
     */
    public enum VideoType {
        //普通外链
        VIDEO_WEBSITE,
        //本地
        LOCAL,
        //直播/准直播
        LIVE,
        //90%视频
        SERVER_SOURCE,
        //加密点播
        SPECIAL
    }


}
