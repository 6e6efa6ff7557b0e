/*
 * The constructor builds a VideoView at the size the subclass gives and centres it in the layout,
 * lays a thumbnail of the same size over it, and puts a centred play mark on top. A tap on any of
 * the three toggles between play and pause, and when the subclass asks for autoplay, play runs
 * once the layout's posted work runs. The first play sets the video path, optionally pointing it
 * at a local copy filled by a background download; later plays resume from the position pause
 * saved. The public onPause, onResume and onKeyEvent take the activity's lifecycle and key events.
 */
package com.quasavan.momentvideoview;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Builds a video player into a layout: the thumbnail with a play mark until played, then the
 * video. The subclass tells the activity, the surface size, the video and how to play it.
 */
public abstract class MomentVideoViewCreator {
    private static final String TAG = "MomentVideoView";
    public boolean debugModel;
    private final VideoView videoView;
    private final ImageView thumbView;
    private final ImageView playMark;
    private boolean useCache;
    /**
     * -1 means the video was never paused, so the next play loads the path; any other value is the
     * position in milliseconds to seek back to.
     */
    private int pausedAt = -1;

    public MomentVideoViewCreator(AppCompatActivity activity, RelativeLayout layout) {
        videoView = new VideoView(activity);
        // getSurfaceWidth and getSurfaceHeight, like setThumbImage and setAutoPlay further on, run
        // inside this base constructor, before the subclass's constructor body, so they must not
        // depend on fields that body sets.
        RelativeLayout.LayoutParams surface = new RelativeLayout.LayoutParams(getSurfaceWidth(), getSurfaceHeight());
        surface.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(videoView, surface);
        thumbView = new ImageView(activity);
        thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Copies the surface's size and centring rule so the thumbnail covers the video exactly;
        // because it is added after the VideoView, it draws above it.
        layout.addView(thumbView, new RelativeLayout.LayoutParams(surface));
        setThumbImage(thumbView);
        playMark = new ImageView(activity);
        playMark.setImageResource(android.R.drawable.ic_media_play);
        RelativeLayout.LayoutParams center = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        center.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Added last, so the play mark sits on top of both.
        layout.addView(playMark, center);
        View.OnClickListener toggle = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) pause();
                else play();
            }
        };
        playMark.setOnClickListener(toggle);
        thumbView.setOnClickListener(toggle);
        videoView.setOnClickListener(toggle);
        // Posting defers the first play until the layout's queue runs, which is after this
        // constructor and the subclass's have finished.
        if (setAutoPlay()) layout.post(new Runnable() {
            @Override
            public void run() {
                play();
            }
        });
    }

    protected abstract Activity getActivity();

    protected abstract int getSurfaceWidth();

    protected abstract int getSurfaceHeight();

    protected abstract String getVideoPath();

    protected abstract void setThumbImage(ImageView imageView);

    protected abstract String getSecondVideoCachePath();

    protected abstract boolean setAutoPlay();

    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    private void play() {
        String path = getVideoPath();
        // A null path makes play do nothing, so the thumbnail and the play mark stay up.
        if (path == null) return;
        thumbView.setVisibility(View.GONE);
        playMark.setVisibility(View.GONE);
        // The path is set only on the first play; after a pause, the loaded video seeks back to
        // where it stopped and starts again.
        if (pausedAt < 0) videoView.setVideoPath(cachedOrRemote(path));
        else videoView.seekTo(pausedAt);
        videoView.start();
        log("play " + path);
    }

    private void pause() {
        // The position is read before pausing. pausedAt is never set back to -1, so once paused
        // this instance never loads the path again.
        pausedAt = videoView.getCurrentPosition();
        videoView.pause();
        playMark.setVisibility(View.VISIBLE);
        log("pause at " + pausedAt);
    }

    /**
     * With the cache on, a remote video plays from its local copy once one is saved, and is saved
     * while it first streams.
     */
    private String cachedOrRemote(final String path) {
        // Local paths, and all paths while the cache is off, come back unchanged; the test is a
        // prefix check, so https addresses count as remote too.
        if (!useCache || !path.startsWith("http")) return path;
        // Uses the subclass's cache directory when it gives one, otherwise a video folder inside
        // the activity's cache directory.
        String dir = getSecondVideoCachePath() != null ? getSecondVideoCachePath() : getActivity().getCacheDir() + "/video";
        // The file name is the address's String hash in hex plus .mp4, so the same address always
        // maps to the same file; two addresses with equal hashes would share one file.
        final File copy = new File(dir, Integer.toHexString(path.hashCode()) + ".mp4");
        // A finished copy is used at once; while a download is still running only the .part file
        // exists, so the address is streamed.
        if (copy.isFile()) return copy.getPath();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The download is written to a .part file and renamed at the end, so a
                // half-written file is never taken for the finished copy.
                File part = new File(copy.getPath() + ".part");
                copy.getParentFile().mkdirs();
                try (InputStream in = new URL(path).openStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buf = new byte[8192];
                    // read returns -1 at the end of the stream, and the loop stops at any value
                    // that is not above zero.
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                } catch (Exception e) {
                    log("cache failed: " + e);
                    // On failure the partial file is deleted, so the next call starts a fresh
                    // download.
                    part.delete();
                    return;
                }
                part.renameTo(copy);
            }
        }).start();
        // This play streams from the address; the copy is only found the next time cachedOrRemote
        // runs.
        return path;
    }

    public void onPause() {
        // Saves the position so onResume and the next play can return to it.
        if (videoView.isPlaying()) pause();
    }

    public void onResume() {
        // Only seeks and does not restart playback, so the play mark stays visible until it is
        // tapped.
        if (pausedAt >= 0) videoView.seekTo(pausedAt);
    }

    /**
     * Back stops the video before the activity closes.
     */
    public void onKeyEvent(KeyEvent event) {
        // Acts only on key-down, so one press of Back stops playback once.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) videoView.stopPlayback();
    }

    private void log(String msg) {
        // Nothing is logged unless debugModel is set to true.
        if (debugModel) Log.d(TAG, msg);
    }
}
