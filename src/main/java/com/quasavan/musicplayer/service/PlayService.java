/*
 * Plays a track through a fresh MediaPlayer that is prepared asynchronously. onPrepared then marks
 * the player ready, reports the duration and starts playback. While the track plays, a runnable on
 * the main looper reports the position every PUBLISH_SPAN ms, and it stops rescheduling itself
 * once playback is paused or stopped. stop releases the player and clears prepared, and each
 * MediaPlayer callback that compares against the current player ignores events from a player that
 * a later play replaced. The service registers itself in AppCache on create and unregisters itself
 * on destroy.
 */
package com.quasavan.musicplayer.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.quasavan.musicplayer.application.AppCache;
import com.quasavan.musicplayer.model.Music;

/**
 * Plays one track at a time through MediaPlayer and reports its events to the listener.
 */
public class PlayService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener {

    private static final String TAG = "PlayService";
    private static final long PUBLISH_SPAN = 1000;

    /**
     * Bound to the main looper, so publish and its listener calls run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    /**
     * True only between onPrepared of the current player and the next stop, so whenever it is true
     * player is non-null and prepared.
     */
    private boolean prepared;
    private Music music;
    private OnPlayerEventListener listener;

    /**
     * Reposts itself only while isPlaying holds, so a pause or stop ends the chain after at most
     * one more run.
     */
    private final Runnable publish = new Runnable() {
        @Override
        public void run() {
            if (isPlaying()) {
                if (listener != null) listener.onPublish(player.getCurrentPosition());
                handler.postDelayed(this, PUBLISH_SPAN);
            }
        }
    };

    public class PlayBinder extends Binder {
        public PlayService getService() {
            return PlayService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppCache.setPlayService(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new PlayBinder();
    }

    @Override
    public void onDestroy() {
        stop();
        // Clears the cache only if it still points at this instance, so a newer service that
        // registered in its own onCreate is not erased.
        if (AppCache.getPlayService() == this) AppCache.setPlayService(null);
        super.onDestroy();
    }

    public void setOnPlayEventListener(OnPlayerEventListener listener) {
        this.listener = listener;
    }

    /** Plays music from the start, after stopping whatever played. */
    public void play(Music music) {
        // The old player is released and prepared reset first, so that player's late callbacks
        // fail the mp != player checks.
        stop();
        this.music = music;
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnBufferingUpdateListener(this);
        player.setOnErrorListener(this);
        try {
            player.setDataSource(music.getPath());
            player.prepareAsync();
            // onChange fires as soon as preparing begins, before onGetDuration and onPlayerStart.
            if (listener != null) listener.onChange(music);
        } catch (Exception e) {
            Log.e(TAG, "cannot play " + music.getPath(), e);
            // The new player is released again and prepared stays false, so later playPause and
            // seekTo calls do nothing.
            stop();
        }
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    /** Pauses a playing track, resumes a paused one. */
    public void playPause() {
        // Toggles made before preparing finishes are ignored.
        if (!prepared) return;
        if (player.isPlaying()) {
            player.pause();
            handler.removeCallbacks(publish);
            if (listener != null) listener.onPlayerPause();
        } else {
            start();
        }
    }

    public void seekTo(int msec) {
        if (prepared) player.seekTo(msec);
    }

    public void stop() {
        handler.removeCallbacks(publish);
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }

    private void start() {
        player.start();
        // post rather than postDelayed, so the first position goes out at once.
        handler.post(publish);
        if (listener != null) listener.onPlayerStart();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // An earlier player, already released by stop, may still call back; its events are
        // dropped.
        if (mp != player) return;
        prepared = true;
        if (listener != null) listener.onGetDuration(mp.getDuration());
        start();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mp != player) return;
        handler.removeCallbacks(publish);
        if (listener != null) {
            // Reports the full duration as the last position, so the progress shown ends at the
            // track's end.
            listener.onPublish(mp.getDuration());
            listener.onComplete();
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (listener != null) listener.onBufferingUpdate(percent);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e(TAG, "play error " + what + "/" + extra);
        stop();
        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion.
        return true;
    }
}
