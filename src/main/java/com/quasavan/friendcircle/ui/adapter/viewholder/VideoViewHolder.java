/*
 * Holds a feed item whose body is a video. It passes 3 to the superclass, and initSubView inflates
 * the video-body layout into the stub and keeps its CircleVideoView for binding.
 */
package com.quasavan.friendcircle.ui.adapter.viewholder;

import android.view.View;
import android.view.ViewStub;

import com.quasavan.friendcircle.R;
import com.quasavan.friendcircle.widget.CircleVideoView;

/**
 * 视频部分
 */
public class VideoViewHolder extends CircleViewHolder {

    public CircleVideoView videoView;//要显示的视频

    public VideoViewHolder(View itemView) {
        // 这个参数是ViewStub对应的flag
        super(itemView, 3);
    }

    @Override
    public void initSubView(int position, ViewStub stub) {
        if (stub != null) {
            stub.setLayoutResource(R.layout.viewstub_videobody);
            View inflate = stub.inflate();
            CircleVideoView videoView = (CircleVideoView) inflate.findViewById(R.id.videoView);
            // A missing id leaves the field untouched rather than throwing; only a null stub
            // throws.
            if (videoView != null) {
                this.videoView = videoView;
            }
        } else {
            throw new IllegalArgumentException("viewStub is null...");
        }
    }
}
