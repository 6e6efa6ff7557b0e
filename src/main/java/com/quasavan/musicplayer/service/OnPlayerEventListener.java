package com.quasavan.musicplayer.service;

import com.quasavan.musicplayer.model.Music;

/**
 * Events of the player, told on the main thread.
 */
public interface OnPlayerEventListener {

    /** Another track is playing. */
    void onChange(Music music);

    void onMusicListUpdate();

    void onPlayerStart();

    void onPlayerPause();

    /** The position, in ms, about once a second while playing. */
    void onPublish(int progress);

    void onBufferingUpdate(int percent);

    /** Time left on the stop timer, in ms. */
    void onTimer(long remain);

    /** The track's length, in ms, once it is known. */
    void onGetDuration(long duration);

    /** The track has played to its end. */
    void onComplete();
}
