/*
 * Extends the library's standard controller with its own inflated layout, whose views are bound in
 * the constructor. The base class drives play state and periodic progress. The overrides copy
 * these into the play button icon, the seek bar and the position listener. User drags on the seek
 * bar seek the player directly. isForce and maxPosition are public and set by the caller; nothing
 * in this class changes them.
 */
package com.melrovan.edu.videoController;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.player.VideoView;
import com.melrovan.edu.R;

/**
 * Video controls of the course player: title, play/pause and a seek bar. For a forced lesson (isForce) the user
 * cannot seek past maxPosition, the furthest point reached so far. The position is told to the listener
 * about once a second while playing.
 */
public class DongleVideoController extends StandardVideoController implements SeekBar.OnSeekBarChangeListener {

    public boolean isForce;
    /**
     * Compared with seek bar progress, whose scale is the player's position and duration.
     */
    public int maxPosition;

    private final TextView titleView;
    private final ImageView playPauseView;
    private final SeekBar seekBar;
    private OnPlayerPositionListener positionListener;

    public DongleVideoController(Activity activity) {
        super(activity);
        LayoutInflater.from(activity).inflate(R.layout.dongle_video_controller, this, true);
        titleView = findViewById(R.id.video_title);
        playPauseView = findViewById(R.id.video_play_pause);
        seekBar = findViewById(R.id.video_seek);
        seekBar.setOnSeekBarChangeListener(this);
        playPauseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before a player is attached do nothing.
                if (mMediaPlayer == null) return;
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.pause();
                } else {
                    mMediaPlayer.start();
                }
            }
        });
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setOnPlayVoiceListener(OnPlayerPositionListener listener) {
        positionListener = listener;
    }

    @Override
    public void setPlayState(int playState) {
        super.setPlayState(playState);
        // Every state other than playing, including buffering and error, shows the play icon.
        playPauseView.setImageResource(playState == VideoView.STATE_PLAYING ? R.drawable.audiopause : R.drawable.audioplay);
    }

    @Override
    protected int setProgress() {
        int position = super.setProgress();
        if (mMediaPlayer != null) {
            // The max is set again on every tick, so the bar picks up the duration once the player
            // reports it.
            seekBar.setMax((int) mMediaPlayer.getDuration());
            seekBar.setProgress(position);
        }
        if (positionListener != null) {
            // The listener is told even when no player is attached, with whatever position the
            // base class returned.
            positionListener.positionUpdate(position);
        }
        return position;
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        if (!fromUser || mMediaPlayer == null) return;
        // With maxPosition 60000, a drag to 90000 snaps the bar back to 60000 and seeks there. The
        // setProgress calls made here pass fromUser as false, so they return at the first check
        // above instead of seeking again.
        if (isForce && progress > maxPosition) {
            bar.setProgress(maxPosition);
            mMediaPlayer.seekTo(maxPosition);
        } else {
            mMediaPlayer.seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }

    public static abstract class OnPlayerPositionListener {
        public abstract void positionUpdate(int position);
    }
}
