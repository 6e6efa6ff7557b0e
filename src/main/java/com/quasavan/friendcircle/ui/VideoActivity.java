/*
 * Full-screen video player screen. onCreate builds a MomentVideoViewCreator inside the
 * activity_video layout. It feeds the creator the video URL, the thumbnail URL and the useCache
 * flag from the launching Intent, and uses the display size as the surface size. The activity then
 * forwards pause, resume and each dispatched key event to that creator. The creator must therefore
 * exist by the end of onCreate, before any of those callbacks run.
 */
package com.quasavan.friendcircle.ui;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quasavan.friendcircle.R;
import com.quasavan.momentvideoview.MomentVideoViewCreator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class VideoActivity extends AppCompatActivity {
    private MomentVideoViewCreator momentVideoViewCreator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video);
        //权限
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        momentVideoViewCreator = new MomentVideoViewCreator(this, (RelativeLayout) findViewById(R.id.activity_video)) {
            @Override
            protected Activity getActivity() {
                return VideoActivity.this;
            }

            @Override
            protected int getSurfaceWidth() {
                // The surface spans the whole display, matching the fullscreen window flags set
                // above.
                return VideoActivity.this.getResources().getDisplayMetrics().widthPixels;
            }

            @Override
            protected int getSurfaceHeight() {
                return VideoActivity.this.getResources().getDisplayMetrics().heightPixels;
            }

            @Override
            protected String getVideoPath() {
                // Returns null when the Intent carries no videoUrl extra.
                return VideoActivity.this.getIntent().getStringExtra("videoUrl");
            }

            @Override
            protected void setThumbImage(ImageView imageView) {
                // The thumbnail comes from the videoImage extra. It is centre-cropped and cached
                // on disk in every form, with a dark placeholder and no fade-in.
                Glide.with(VideoActivity.this)
                        .load(VideoActivity.this.getIntent().getStringExtra("videoImage"))
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.all_darkbackground)
                        .dontAnimate()
                        .into(imageView);
            }

            @Override
            protected String getSecondVideoCachePath() {
                return null;
            }

            @Override
            protected boolean setAutoPlay() {
                return false;
            }
        };
        momentVideoViewCreator.debugModel = false;
        // Cache use stays off unless the caller passes useCache=true.
        momentVideoViewCreator.setUseCache(getIntent().getBooleanExtra("useCache" , false));
    }

    @Override
    protected void onPause() {
        super.onPause();
        momentVideoViewCreator.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        momentVideoViewCreator.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The creator sees each key event first, but its result is ignored. Normal dispatch always
        // follows, so the creator cannot consume keys.
        momentVideoViewCreator.onKeyEvent(event);
        return super.dispatchKeyEvent(event);
    }
}
