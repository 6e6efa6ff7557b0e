package com.melrovan.edu.utils;

import com.melrovan.edu.view.DLAudioPlayerControllerView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/**
 * Holds the video player and the audio player of the exam question on screen.
 */
public class VideoViewUtil {

    private static JCVideoPlayerStandard jcVideoPlayerS;
    private static DLAudioPlayerControllerView audioView;

    public static JCVideoPlayerStandard getJcVideoPlayerS() {
        return jcVideoPlayerS;
    }

    public static DLAudioPlayerControllerView getVideoView() {
        return audioView;
    }

    public static void setObject(JCVideoPlayerStandard player) {
        jcVideoPlayerS = player;
    }

    public static void setObject2(DLAudioPlayerControllerView view) {
        audioView = view;
    }

    public static void setVisibility(int visibility) {
        jcVideoPlayerS.setVisibility(visibility);
    }

    public static void setUrl(String url) {
        jcVideoPlayerS.setUp(url, JCVideoPlayer.SCREEN_LAYOUT_NORMAL, "");
    }

    public static void setMp3Path(String path) {
        audioView.setUrl(path, 0);
    }

    public static void pause() {
        audioView.stop();
    }

    public static void relese() {
        audioView.relese();
    }
}
