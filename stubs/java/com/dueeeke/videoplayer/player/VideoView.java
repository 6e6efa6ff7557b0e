// Stand-in for DKPlayer's VideoView: plays the URL through android.media.MediaPlayer and reports its states.
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.controller.MediaPlayerControl;
import com.dueeeke.videoplayer.listener.OnVideoViewStateChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays through android.media.MediaPlayer with no surface attached, so only the sound plays,
 * unlike DKPlayer's view, which renders the picture. It reports play states to the controller and
 * listeners, but never reports the buffering states and never calls onPlayerStateChanged. start on
 * an idle or failed view opens the URL and starts once prepared. release returns the view to
 * STATE_IDLE.
 */
public class VideoView extends FrameLayout implements MediaPlayerControl {

    public static final int STATE_ERROR = -1, STATE_IDLE = 0, STATE_PREPARING = 1, STATE_PREPARED = 2,
            STATE_PLAYING = 3, STATE_PAUSED = 4, STATE_PLAYBACK_COMPLETED = 5, STATE_BUFFERING = 6, STATE_BUFFERED = 7;

    private final List<OnVideoViewStateChangeListener> listeners = new ArrayList<>();
    private BaseVideoController controller;
    private MediaPlayer player;
    private String url;
    private int state = STATE_IDLE;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideoController(BaseVideoController c) {
        if (controller != null) removeView(controller);
        controller = c;
        if (c != null) {
            c.setMediaPlayer(this);
            addView(c, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void addOnVideoViewStateChangeListener(OnVideoViewStateChangeListener l) {
        listeners.add(l);
    }

    public void removeOnVideoViewStateChangeListener(OnVideoViewStateChangeListener l) {
        listeners.remove(l);
    }

    @Override
    public void start() {
        if (state == STATE_IDLE || state == STATE_ERROR) {
            open();
        } else if (inPlaybackState() && !player.isPlaying()) {
            player.start();
            setPlayState(STATE_PLAYING);
        }
    }

    private void open() {
        if (url == null || url.isEmpty()) return;
        release();
        player = new MediaPlayer();
        player.setOnPreparedListener(mp -> {
            setPlayState(STATE_PREPARED);
            if (player == mp) {
                mp.start();
                setPlayState(STATE_PLAYING);
            }
        });
        player.setOnCompletionListener(mp -> setPlayState(STATE_PLAYBACK_COMPLETED));
        player.setOnErrorListener((mp, what, extra) -> {
            setPlayState(STATE_ERROR);
            return true;
        });
        try {
            player.setDataSource(url);
            player.prepareAsync();
            setPlayState(STATE_PREPARING);
        } catch (Exception e) {
            Log.e("VideoView", "cannot open " + url, e);
            setPlayState(STATE_ERROR);
        }
    }

    @Override
    public void pause() {
        if (inPlaybackState() && player.isPlaying()) {
            player.pause();
            setPlayState(STATE_PAUSED);
        }
    }

    public void resume() {
        if (inPlaybackState() && !player.isPlaying()) {
            player.start();
            setPlayState(STATE_PLAYING);
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        if (state != STATE_IDLE) setPlayState(STATE_IDLE);
    }

    @Override
    public void seekTo(long pos) {
        if (inPlaybackState()) player.seekTo((int) pos);
    }

    @Override
    public boolean isPlaying() {
        return inPlaybackState() && player.isPlaying();
    }

    @Override
    public long getDuration() {
        return inPlaybackState() ? player.getDuration() : 0;
    }

    @Override
    public long getCurrentPosition() {
        return inPlaybackState() ? player.getCurrentPosition() : 0;
    }

    public int[] getVideoSize() {
        return player == null ? new int[]{0, 0} : new int[]{player.getVideoWidth(), player.getVideoHeight()};
    }

    public boolean onBackPressed() {
        return controller != null && controller.onBackPressed();
    }

    private boolean inPlaybackState() {
        return player != null && state != STATE_ERROR && state != STATE_IDLE && state != STATE_PREPARING;
    }

    private void setPlayState(int s) {
        state = s;
        if (controller != null) controller.setPlayState(s);
        for (OnVideoViewStateChangeListener l : new ArrayList<>(listeners)) l.onPlayStateChanged(s);
    }
}
