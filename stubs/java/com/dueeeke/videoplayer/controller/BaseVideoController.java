// Stand-in for DKPlayer's BaseVideoController: follows the play state and polls the position while playing.
package com.dueeeke.videoplayer.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.player.VideoView;

/**
 * While playing, reruns setProgress at each whole second of position: at 2300 ms it waits 1000 -
 * 300 = 700 ms, landing on 3000.
 */
public abstract class BaseVideoController extends FrameLayout {

    protected MediaPlayerControl mMediaPlayer;
    protected int mCurrentPlayState;
    protected int mCurrentPlayerState;
    private final Handler handler = new Handler(Looper.getMainLooper());

    protected final Runnable mShowProgress = new Runnable() {
        @Override
        public void run() {
            int pos = setProgress();
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) handler.postDelayed(this, 1000 - pos % 1000);
        }
    };

    public BaseVideoController(Context context) {
        super(context);
    }

    public BaseVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaPlayer(MediaPlayerControl mediaPlayer) {
        mMediaPlayer = mediaPlayer;
    }

    public void setPlayState(int playState) {
        mCurrentPlayState = playState;
        handler.removeCallbacks(mShowProgress);
        if (playState == VideoView.STATE_PLAYING) handler.post(mShowProgress);
    }

    public void setPlayerState(int playerState) {
        mCurrentPlayerState = playerState;
    }

    /** Called about once a second while playing; returns the position shown, in ms. */
    protected int setProgress() {
        return mMediaPlayer == null ? 0 : (int) mMediaPlayer.getCurrentPosition();
    }

    public boolean onBackPressed() {
        return false;
    }
}
