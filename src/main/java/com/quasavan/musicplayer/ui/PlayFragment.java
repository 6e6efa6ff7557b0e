/*
 * Binds PlayService with auto-create in onCreate and reads the track from the activity's intent.
 * Once connected, it registers itself as the service's one listener and plays if startPlay came
 * earlier. Every player event first updates the views, when they exist, and is then passed on to
 * this fragment's own listener. The seek bar works in milliseconds: its maximum is the duration
 * and its progress is the position, and a user drag seeks the service.
 */
package com.quasavan.musicplayer.ui;

import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melrovan.edu.R;
import com.quasavan.musicplayer.model.Music;
import com.quasavan.musicplayer.service.OnPlayerEventListener;
import com.quasavan.musicplayer.service.PlayService;

import java.util.Locale;

/**
 * Play screen of the track handed to its activity (extra named Music): title, play/pause, progress and times.
 * It plays through PlayService and passes the player's events on to the listener.
 */
public class PlayFragment extends Fragment implements OnPlayerEventListener, SeekBar.OnSeekBarChangeListener {

    private OnPlayerEventListener listener;
    private PlayService service;
    /**
     * Records a startPlay made before the connection; play clears it so a later connection does
     * not start the track again.
     */
    private boolean playRequested;
    /**
     * Keeps the bindService result, so onDestroy unbinds only a binding that succeeded.
     */
    private boolean bound;
    private Music music;

    private TextView titleView;
    private ImageView playPauseView;
    private SeekBar seekBar;
    private TextView currentView;
    private TextView totalView;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // A binder of another type is ignored and service stays null.
            if (!(binder instanceof PlayService.PlayBinder)) return;
            service = ((PlayService.PlayBinder) binder).getService();
            // The service holds a single listener, so this replaces whatever was registered there
            // before.
            service.setOnPlayEventListener(PlayFragment.this);
            if (playRequested) play();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    public void setOnPlayerEventListener(OnPlayerEventListener listener) {
        this.listener = listener;
    }

    /** Plays the track now, or as soon as the service is there. */
    public void startPlay() {
        playRequested = true;
        // Without a service yet, onServiceConnected does the play once binding completes.
        if (service != null) play();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra's key is the class's simple name; without it music is null and play starts
        // nothing.
        music = (Music) getActivity().getIntent().getSerializableExtra(Music.class.getSimpleName());
        bound = getActivity().bindService(new Intent(getActivity(), PlayService.class), connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_play, container, false);
        titleView = view.findViewById(R.id.play_title);
        playPauseView = view.findViewById(R.id.play_pause);
        seekBar = view.findViewById(R.id.play_seek);
        currentView = view.findViewById(R.id.play_current);
        totalView = view.findViewById(R.id.play_total);
        if (music != null) titleView.setText(music.getTitle());
        seekBar.setOnSeekBarChangeListener(this);
        playPauseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (service != null) service.playPause();
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared before unbinding, so later service events no longer reach this destroyed
        // fragment.
        if (service != null) service.setOnPlayEventListener(null);
        if (bound) getActivity().unbindService(connection);
    }

    private void play() {
        playRequested = false;
        // Requires service to be non-null; both callers reach this only after a connection has set
        // it.
        if (music != null) service.play(music);
    }

    private static String time(long ms) {
        // Integer division truncates, and minutes do not roll into hours: 125999 ms gives 125 s
        // and "02:05", and 3700000 ms gives "61:40".
        long s = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    @Override
    public void onChange(Music music) {
        if (titleView != null) titleView.setText(music.getTitle());
        if (listener != null) listener.onChange(music);
    }

    @Override
    public void onMusicListUpdate() {
        if (listener != null) listener.onMusicListUpdate();
    }

    @Override
    public void onPlayerStart() {
        if (playPauseView != null) playPauseView.setImageResource(R.drawable.audiopause);
        if (listener != null) listener.onPlayerStart();
    }

    @Override
    public void onPlayerPause() {
        if (playPauseView != null) playPauseView.setImageResource(R.drawable.audioplay);
        if (listener != null) listener.onPlayerPause();
    }

    @Override
    public void onPublish(int progress) {
        // The views are null until onCreateView runs, so events before that only pass through to
        // the listener.
        if (seekBar != null) {
            seekBar.setProgress(progress);
            currentView.setText(time(progress));
        }
        if (listener != null) listener.onPublish(progress);
    }

    @Override
    public void onBufferingUpdate(int percent) {
        // Scales percent onto the bar's millisecond range: a maximum of 200000 at 40 percent gives
        // a secondary progress of 80000.
        if (seekBar != null) seekBar.setSecondaryProgress(seekBar.getMax() * percent / 100);
        if (listener != null) listener.onBufferingUpdate(percent);
    }

    @Override
    public void onTimer(long remain) {
        if (listener != null) listener.onTimer(remain);
    }

    @Override
    public void onGetDuration(long duration) {
        if (seekBar != null) {
            seekBar.setMax((int) duration);
            totalView.setText(time(duration));
        }
        if (listener != null) listener.onGetDuration(duration);
    }

    @Override
    public void onComplete() {
        // The service sends no onPlayerPause at completion, so the play icon is restored here.
        if (playPauseView != null) playPauseView.setImageResource(R.drawable.audioplay);
        if (listener != null) listener.onComplete();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek; the setProgress calls from onPublish arrive with fromUser false
        // and do not loop back into seeks.
        if (fromUser && service != null) service.seekTo(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
