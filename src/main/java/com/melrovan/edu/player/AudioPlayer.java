/*
 * Wraps one Android MediaPlayer to play an audio path from a given offset and forwards its
 * lifecycle to a single AudioStatusListener. start() resets the player and prepares it
 * asynchronously; onPrepared then starts playback, seeks to the saved offset, reports start and
 * duration, and begins a once-per-second position loop run by the nested Handler. pause, resume,
 * stop and seekTo act on the same MediaPlayer, while release frees it, clears the listener and
 * cancels the loop. start can be called again after release because it recreates the player when
 * the field is null, and an error notifies the listener and then releases everything.
 */
package com.melrovan.edu.player;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * desc   :   Audio 播放器
 */

public class AudioPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnCompletionListener {

    private static String TAG = AudioPlayer.class.getSimpleName();
    private MediaPlayer mediaPlayer;
    private AudioStatusListener _audioStatusListener;
    /**
     * The field is per instance, so each player has its own handler.
     */
    private StaticHandler staticHandler;
    /**
     * Set only in onPrepared and cleared by start, stop and release; resume checks it so the
     * player is not started while still preparing.
     */
    private boolean prepared;
    /**
     * Offset in milliseconds passed to start() and applied by seekTo in onPrepared, so start(path,
     * 30000) resumes at 30 s.
     */
    private int lastProgress;
    /**
     * Cached in onPrepared so onCompletion can report the length without querying the player.
     */
    private int audioDuration;
    private static final int MSG_UPDATE_POSITION = 101;
    /**
     * Delay in milliseconds between position reports.
     */
    private static final int POSITION_UPDATE_SPAN = 1000;

    /**
     * Holds the player only through a WeakReference, so queued position messages do not keep a
     * discarded player alive; the handler binds to the Looper of the thread that constructs the
     * AudioPlayer, and its messages are handled there.
     */
    static class StaticHandler extends Handler {
        WeakReference<AudioPlayer> weakReference;

        public StaticHandler(AudioPlayer audioPlayer) {
            this.weakReference = new WeakReference<>(audioPlayer);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AudioPlayer ap = weakReference.get();
            if (ap == null) {
                return;
            }

            if (msg.what == MSG_UPDATE_POSITION) {
                // The loop ends once release() has nulled the player; pause does not stop it, so
                // positions keep arriving while paused.
                if (ap.mediaPlayer != null) {
                    if (null != ap._audioStatusListener) {
                        ap._audioStatusListener.onPositionUpdate(ap.mediaPlayer.getCurrentPosition());
                    }
                    // This reposts through this handler, which belongs to the player it reports on.
                    sendEmptyMessageDelayed(MSG_UPDATE_POSITION, POSITION_UPDATE_SPAN);
                }
            }
        }
    }

    public AudioPlayer() {
        mediaPlayer = new MediaPlayer();
        staticHandler = new StaticHandler(this);
    }

    public void setAudioStatusListener(AudioStatusListener audioStatusListener) {
        this._audioStatusListener = audioStatusListener;
    }

    public boolean isPlaying() {
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        }
        return false;
    }

    public void pause() {
        if (mediaPlayer != null && isPlaying()) {
            mediaPlayer.pause();
            if (null != _audioStatusListener) {
                _audioStatusListener.onPause();
            }
        }
    }

    public void resume() {
        if (mediaPlayer != null && prepared && !isPlaying()) {
            mediaPlayer.start();
            if (null != _audioStatusListener) {
                _audioStatusListener.onResume();
            }
        }
    }

    /**
     * 开始播放
     *
     * @param path  音频地址
     * @param point 播放位置
     * @throws IOException
     */
    public void start(String path, int point) throws IOException {
        this.lastProgress = point;
        if (this.mediaPlayer == null) {
            this.mediaPlayer = new MediaPlayer();
        }
        // Stopping first also removes pending position messages and fires onStop before the new
        // source is loaded.
        if (isPlaying()) {
            stop();
        }
        mediaPlayer.reset();
        prepared = false;
        // May throw IOException, leaving the player reset and unprepared with no onPrepared to
        // follow.
        mediaPlayer.setDataSource(path);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnCompletionListener(this);
        // Returns at once; playback begins later in onPrepared.
        mediaPlayer.prepareAsync();
    }

    public void stop() {
        if (mediaPlayer != null) {
            // Removing pending messages first halts position reports before the player is reset.
            staticHandler.removeMessages(MSG_UPDATE_POSITION);
            mediaPlayer.stop();
            mediaPlayer.reset();
            prepared = false;
            if (null != _audioStatusListener) {
                _audioStatusListener.onStop();
            }
        }
    }

    public void seekTo(int ms) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(ms);
        }
    }

    public void release() {
        // Passing null removes every pending message of this handler, not only position updates.
        staticHandler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        _audioStatusListener = null;
        mediaPlayer = null;
        prepared = false;
    }

    public long getCurrentPosition() {
        if (mediaPlayer != null) {

            return mediaPlayer.getCurrentPosition();
        }
        // -1 signals that there is no player, for example after release or an error.
        return -1;
    }

    public long getDuration() {
        if (mediaPlayer != null) {
            return mediaPlayer.getDuration();
        }
        return -1;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mediaPlayer != null) {
            prepared = true;
            mediaPlayer.start();
            // The seek follows start, so playback begins at the start of the file before jumping
            // to lastProgress.
            mediaPlayer.seekTo(lastProgress);
            audioDuration = mediaPlayer.getDuration();
            if (null != _audioStatusListener) {
                _audioStatusListener.onStart();

                _audioStatusListener.onGetDuration(audioDuration);
            }
            // Sent without delay, so the first position report follows right after onStart and
            // onGetDuration.
            staticHandler.sendEmptyMessage(MSG_UPDATE_POSITION);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (null != _audioStatusListener) {
            _audioStatusListener.onComplete(audioDuration);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (null != _audioStatusListener) {
            _audioStatusListener.onError();
        }
        // release() clears the listener and the player; returning false lets the platform go on to
        // onCompletion, which then finds no listener and reports nothing.
        release();
        return false;
    }
}
