/*
 * Shows a video post as a cropped cover picture with a centred play mark, both built in code. On
 * bind the adapter sets the video address, the cover address and the row position. A click
 * anywhere on the view calls the listener with that position, but only once a video address has
 * been set.
 */
package com.quasavan.friendcircle.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quasavan.friendcircle.R;

/**
 * A video post's cover with a play mark; a tap hands the row's position to the play listener.
 */
public class CircleVideoView extends FrameLayout {
    private final ImageView coverView;
    private String videoUrl;
    private int position;
    private OnPlayClickListener onPlayClickListener;

    public CircleVideoView(Context context) {
        this(context, null);
    }

    public CircleVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ImageView playMark = new ImageView(context);
        playMark.setImageResource(android.R.drawable.ic_media_play);
        addView(playMark, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check uses whatever videoUrl and position were set last; a recycled row
                // keeps both until they are set again.
                if (onPlayClickListener != null && videoUrl != null) onPlayClickListener.onPlayClick(position);
            }
        });
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setVideoImgUrl(String imgUrl) {
        // Glide keeps both the source and the resized image in its disk cache and shows the
        // bg_no_photo colour until the cover has loaded.
        Glide.with(getContext()).load(imgUrl).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.color.bg_no_photo).centerCrop().into(coverView);
    }

    /**
     * The position is only read back when it is passed to onPlayClick.
     */
    public void setPostion(int position) {
        this.position = position;
    }

    public void setOnPlayClickListener(OnPlayClickListener listener) {
        onPlayClickListener = listener;
    }

    public interface OnPlayClickListener {
        void onPlayClick(int position);
    }
}
