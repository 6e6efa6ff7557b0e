/*
 * A compact audio player view with a start button, a spinning image and a control bar holding a
 * play/pause button, elapsed time, a seek bar and total time. The host calls setUrl and then
 * start, or the user taps the start button. start creates an AudioPlayer and registers a status
 * listener whose callbacks switch the view between the idle layout (start button only) and the
 * playing layout (spinning image plus control bar). Position and duration callbacks drive the seek
 * bar and time labels, and drags on the seek bar are turned back into seekTo calls. stop and
 * relese both return the view to its idle layout.
 */
package com.melrovan.edu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melrovan.edu.R;
import com.melrovan.edu.player.AudioPlayer;
import com.melrovan.edu.player.AudioStatusListener;

import java.util.Formatter;
import java.util.Locale;

/**
 * Acts as its own click listener for both buttons and as its own seek bar listener, so onClick
 * tells the buttons apart by view id.
 */
public class DLAudioPlayerControllerView extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    protected ImageView startPlayBtn;
    protected ImageView rotateView;
    protected LinearLayout controlBar;
    protected ImageView playBtn;
    protected TextView currentTimeView;
    protected SeekBar progressBar;
    protected TextView totalTimeView;
    /**
     * Set to true while the user's finger is on the seek bar, and back to false after the seek is
     * sent.
     */
    protected boolean mIsDragging;

    /**
     * Reused buffer and formatter for stringForTime, so formatting a time does not allocate a new
     * builder on each call.
     */
    private StringBuilder mFormatBuilder;
    private Formatter mFormatter;
    protected AudioPlayer audioPlayer;
    RotateAnimation rotate;
    private String url;
    /**
     * Start position passed to AudioPlayer.start together with url; both are kept until start
     * runs.
     */
    int startProgress;

    public DLAudioPlayerControllerView(Context context) {
        super(context);
    }

    /**
     * Inflates the layout into this FrameLayout and wires the click and seek listeners; the other
     * methods rely on the views found here.
     */
    public DLAudioPlayerControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.audio_player_controller, this);

        rotateView = findViewById(R.id.dl_rotate_imageV);
        controlBar = findViewById(R.id.dl_audio_control_bar);
        playBtn = findViewById(R.id.dl_audio_play_btn);
        playBtn.setOnClickListener(this);
        currentTimeView = findViewById(R.id.dl_current_time_view);
        progressBar = findViewById(R.id.dl_audio_progress);
        progressBar.setOnSeekBarChangeListener(this);
        totalTimeView = findViewById(R.id.dl_total_time_view);
        startPlayBtn = findViewById(R.id.dl_start_btn);
        startPlayBtn.setOnClickListener(this);


        // One full turn about the view's center. With the linear interpolator, the 8000 ms
        // duration and infinite repeats, the image spins at a steady 45 degrees per second until
        // clearAnimation is called.
        rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        rotate.setInterpolator(lin);
        rotate.setDuration(8000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setFillAfter(true);
        rotate.setStartOffset(3);

        // The Formatter writes into mFormatBuilder using the default locale's digits.
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
    }


    /**
     * Only stores the values; nothing plays until start is called.
     */
    public void setUrl(String url, int startProgress) {
        this.url = url;
        this.startProgress = startProgress;
    }


    /**
     * Builds a fresh AudioPlayer on each call and registers the callbacks that update this view.
     * An exception thrown by AudioPlayer.start is printed and swallowed, so the view keeps
     * whatever layout it had.
     */
    public void start() {
        audioPlayer = new AudioPlayer();
        audioPlayer.setAudioStatusListener(new AudioStatusListener() {
            @Override
            public void onStart() {
                super.onStart();
                startPlayBtn.setVisibility(GONE);
                rotateView.setVisibility(VISIBLE);
                controlBar.setVisibility(VISIBLE);
                rotateView.setAnimation(rotate);
                rotateView.startAnimation(rotate);
                playBtn.setImageResource(R.drawable.audiopause);
            }

            @Override
            public void onPause() {
                super.onPause();
                rotateView.clearAnimation();
                playBtn.setImageResource(R.drawable.audioplay);
            }

            @Override
            public void onResume() {
                super.onResume();
                rotateView.setAnimation(rotate);
                rotateView.startAnimation(rotate);
                playBtn.setImageResource(R.drawable.audiopause);
            }

            @Override
            public void onStop() {
                super.onStop();
                rotateView.clearAnimation();
            }


            @Override
            public void onGetDuration(int duration) {
                super.onGetDuration(duration);
                if (totalTimeView != null) {
                    totalTimeView.setText(stringForTime(duration));
                }
                // The seek bar max is set to the duration in milliseconds, so seek bar progress
                // and playback position share the same unit.
                progressBar.setMax(duration);
            }

            @Override
            public void onPositionUpdate(int position) {
                super.onPositionUpdate(position);
                if (currentTimeView != null) {
                    currentTimeView.setText(stringForTime(position));
                }
                progressBar.setProgress(position);
            }

            /**
             * 自动完成播放
             *
             * @param duration
             */
            @Override
            public void onComplete(int duration) {
                super.onComplete(duration);
                rotateView.clearAnimation();
                // When playback ends on its own, the player is stopped and the view falls back to
                // the idle layout. The start button must then be tapped again to replay, which
                // calls start and builds a new player.
                audioPlayer.stop();
                startPlayBtn.setVisibility(VISIBLE);
                rotateView.setVisibility(INVISIBLE);
                controlBar.setVisibility(INVISIBLE);
            }

            @Override
            public void onError() {
                // On error the view returns to the idle layout without calling stop on the player.
                super.onError();
                startPlayBtn.setVisibility(VISIBLE);
                rotateView.setVisibility(INVISIBLE);
                controlBar.setVisibility(INVISIBLE);
            }
        });
        try {
            audioPlayer.start(url, startProgress);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the UI to idle first, so it is reset even when no player was ever created; the player
     * is stopped only if it reports that it is playing.
     */
    public void stop() {
        progressBar.setProgress(0);
        startPlayBtn.setVisibility(VISIBLE);
        rotateView.clearAnimation();
        rotateView.setVisibility(INVISIBLE);
        controlBar.setVisibility(INVISIBLE);
        if (audioPlayer == null) return;
        if (audioPlayer.isPlaying()) {
            audioPlayer.stop();
        }
    }

    /**
     * Same UI reset as stop, but it then calls release on the player instead of stop, whether or
     * not it is playing. A later tap on the start button creates a new player through start.
     */
    public void relese() {
        progressBar.setProgress(0);
        startPlayBtn.setVisibility(VISIBLE);
        rotateView.clearAnimation();
        rotateView.setVisibility(INVISIBLE);
        controlBar.setVisibility(INVISIBLE);
        if (audioPlayer == null) return;
        audioPlayer.release();
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        // Play/pause toggles on the player's own isPlaying state and sets the icon directly;
        // nothing happens if start has not created a player yet.
        if (vid == R.id.dl_audio_play_btn) {
            if (audioPlayer != null) {
                if (audioPlayer.isPlaying()) {
                    audioPlayer.pause();
                    playBtn.setImageResource(R.drawable.audioplay);
                } else {
                    audioPlayer.resume();
                    playBtn.setImageResource(R.drawable.audiopause);
                }
            }
        } else if (vid == R.id.dl_start_btn) {
            start();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mIsDragging = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        long totalDuration = audioPlayer.getDuration();
        // Scales the seek bar position into the player's duration. Because onGetDuration set max
        // to the duration, progress 30000 with max and duration 120000 gives 30000 * 120000 /
        // 120000 = 30000 ms. The product is computed as a long because totalDuration is a long, so
        // it does not overflow int.
        long newPosition = (seekBar.getProgress() * totalDuration) / progressBar.getMax();
        audioPlayer.seekTo((int) newPosition);
        mIsDragging = false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags update the elapsed-time label here; programmatic updates come through
        // onPositionUpdate, which sets the label itself.
        if (!fromUser) return;
        long totalDuration = audioPlayer.getDuration();
        // Same scaling as onStopTrackingTouch, used here only for the label while dragging; the
        // actual seek waits until the finger lifts.
        long newPosition = (progress * totalDuration) / progressBar.getMax();
        if (currentTimeView != null)
            currentTimeView.setText(stringForTime((int) newPosition));
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, dropping the sub-second remainder. For
     * example, 3725000 ms is 3725 s, giving "1:02:05", while 65000 ms gives "01:05" because the
     * hour field is left out when it is zero.
     */
    protected String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        // Formatter appends to the shared builder, so the builder is cleared first; without this,
        // each result would contain every earlier one.
        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

}
