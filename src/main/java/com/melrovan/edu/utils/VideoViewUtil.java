/*
 * Keeps one video player and one audio controller view reachable from anywhere through static weak
 * references. It forwards visibility, source, stop and release calls to them. setObject and
 * setObject2 must be called first, because the other methods call straight into the referenced
 * views.
 */
package com.melrovan.edu.utils;

import com.melrovan.edu.view.DLAudioPlayerControllerView;

import java.lang.ref.WeakReference;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/**
 * Holds the video player and the audio player of the exam question on screen.
 */
public class VideoViewUtil {

    /**
     * Weak references let these statics stay set without keeping a closed screen's views alive.
     * get() returns null before anything is set and after the view is collected.
     */
    private static WeakReference<JCVideoPlayerStandard> jcVideoPlayerS = new WeakReference<JCVideoPlayerStandard>(null);
    private static WeakReference<DLAudioPlayerControllerView> audioView = new WeakReference<DLAudioPlayerControllerView>(null);

    public static JCVideoPlayerStandard getJcVideoPlayerS() {
        return jcVideoPlayerS.get();
    }

    public static DLAudioPlayerControllerView getVideoView() {
        return audioView.get();
    }

    public static void setObject(JCVideoPlayerStandard player) {
        jcVideoPlayerS = new WeakReference<JCVideoPlayerStandard>(player);
    }

    public static void setObject2(DLAudioPlayerControllerView view) {
        audioView = new WeakReference<DLAudioPlayerControllerView>(view);
    }

    public static void setVisibility(int visibility) {
        jcVideoPlayerS.get().setVisibility(visibility);
    }

    public static void setUrl(String url) {
        // The player is set up with an empty title in the normal, not full-screen, layout.
        jcVideoPlayerS.get().setUp(url, JCVideoPlayer.SCREEN_LAYOUT_NORMAL, "");
    }

    public static void setMp3Path(String path) {
        audioView.get().setUrl(path, 0);
    }

    public static void pause() {
        audioView.get().stop();
    }

    public static void relese() {
        audioView.get().relese();
    }
}
