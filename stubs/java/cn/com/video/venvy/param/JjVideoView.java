// Stand-in for the Video++ (JJ) player SDK's JjVideoView: plays the source through android.media.MediaPlayer and reports its events.
package cn.com.video.venvy.param;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import cn.com.video.venvy.widget.UsetMediaContoller;

/**
 * Plays a source through android.media.MediaPlayer. setResourceVideo releases any earlier player,
 * prepares the new one asynchronously and, once it is prepared, seeks to the stored time when that
 * is positive and starts playback. MediaPlayer events are passed on to the listeners set through
 * the setters, and start and getCurrentPosition act only after preparation. The controller, app
 * key, page name, type, exit-time, quality, overlay-closing and outside-link methods do nothing
 * here.
 */
public class JjVideoView extends FrameLayout {

    private MediaPlayer player;
    private boolean prepared;
    private long seekToTime;
    private View bufferingView;
    private OnJjOpenStartListener openStart;
    private OnJjOpenSuccessListener openSuccess;
    private OnJjCompletionListener completion;
    private OnJjOnOpenFailedListener openFailed;
    private OnJjBufferingUpdateListener bufferingUpdate;
    private OnJjSeekCompleteListener seekComplete;
    private OnJjBufferStartListener bufferStart;
    private OnJjBufferCompleteListener bufferComplete;
    private OnJjScreenOnListener screenOn;

    public JjVideoView(Context context) {
        super(context);
    }

    public JjVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Opens the source and starts playing it once prepared, from the seek time if one is set. */
    public void setResourceVideo(String path) {
        stopPlayback();
        if (openStart != null) openStart.onJjOpenStart(path);
        player = new MediaPlayer();
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (seekToTime > 0) mp.seekTo((int) seekToTime);
            mp.start();
            if (screenOn != null) screenOn.OnJjScreenOn();
            if (openSuccess != null) openSuccess.onJjOpenSuccess();
        });
        player.setOnCompletionListener(mp -> {
            if (completion != null) completion.onJjCompletion();
        });
        player.setOnErrorListener((mp, what, extra) -> openFailed != null && openFailed.onJjOpenFailed(what, extra));
        player.setOnBufferingUpdateListener((mp, percent) -> {
            if (bufferingUpdate != null) bufferingUpdate.onJjBufferingUpdate(percent);
        });
        player.setOnSeekCompleteListener(mp -> {
            if (seekComplete != null) seekComplete.onJjSeekComplete();
        });
        player.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                if (bufferingView != null) bufferingView.setVisibility(VISIBLE);
                if (bufferStart != null) bufferStart.onJjBufferStartListener(what);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                if (bufferingView != null) bufferingView.setVisibility(GONE);
                if (bufferComplete != null) bufferComplete.onJjBufferCompleteListener(what);
            }
            return false;
        });
        try {
            player.setDataSource(path);
            player.prepareAsync();
        } catch (Exception e) {
            Log.e("JjVideoView", "cannot open " + path, e);
            if (openFailed != null) openFailed.onJjOpenFailed(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void start() {
        if (prepared && !player.isPlaying()) player.start();
    }

    public void stopPlayback() {
        if (player != null) player.release();
        player = null;
        prepared = false;
    }

    public void setVideoJjResetState() {
        stopPlayback();
    }

    public int getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public void setVideoJjSeekToTime(long time) {
        seekToTime = time;
    }

    public void setMediaBufferingView(View view) {
        bufferingView = view;
    }

    public void setMediaController(UsetMediaContoller controller) {
    }

    public void setVideoJjAppKey(String key) {
    }

    public void setVideoJjPageName(String name) {
    }

    public void setVideoJjType(int type) {
    }

    public void setVideoJjSaveExitTime(boolean save) {
    }

    public void setVideoQualityHighToLow(boolean highToLow) {
    }

    public void onCloseCloudbubble() {
    }

    public void onCloseWindmill() {
    }

    public void onCloseShowChain() {
    }

    public void setOnJjOpenStart(OnJjOpenStartListener l) {
        openStart = l;
    }

    public void setOnJjOpenSuccess(OnJjOpenSuccessListener l) {
        openSuccess = l;
    }

    public void setOnJjCompletionListener(OnJjCompletionListener l) {
        completion = l;
    }

    public void setOnJjOpenFailedListener(OnJjOnOpenFailedListener l) {
        openFailed = l;
    }

    public void setOnJjBufferingUpdateListener(OnJjBufferingUpdateListener l) {
        bufferingUpdate = l;
    }

    public void setOnJjSeekCompleteListener(OnJjSeekCompleteListener l) {
        seekComplete = l;
    }

    public void setOnJjBufferStart(OnJjBufferStartListener l) {
        bufferStart = l;
    }

    public void setOnJjBufferComplete(OnJjBufferCompleteListener l) {
        bufferComplete = l;
    }

    public void setOnScreenOnListener(OnJjScreenOnListener l) {
        screenOn = l;
    }

    public void setOnJjOutsideLinkClickListener(OnJjOutsideLinkClickListener l) {
    }
}
