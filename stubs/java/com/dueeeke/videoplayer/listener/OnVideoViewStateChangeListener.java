// Stand-in for DKPlayer's OnVideoViewStateChangeListener: player and playback state changes.
package com.dueeeke.videoplayer.listener;

public interface OnVideoViewStateChangeListener {
    void onPlayerStateChanged(int playerState);

    void onPlayStateChanged(int playState);
}
