/*
 * Video holder built on CircleViewHolderV2. It passes 3 to that superclass, and initSubView
 * inflates the same video-body layout as VideoViewHolder into the stub and keeps its
 * CircleVideoView.
 */
package com.quasavan.friendcircle.ui.adapter.viewholder;

import android.view.View;
import android.view.ViewStub;

import com.quasavan.friendcircle.R;
import com.quasavan.friendcircle.widget.CircleVideoView;

/**
 * 视频部分
 */
public class VideoViewHolderV2 extends CircleViewHolderV2 {

    public CircleVideoView videoView;//要显示的视频

    public VideoViewHolderV2(View itemView) {
        // 这个参数是ViewStub对应的flag
        super(itemView, 3);
    }

    @Override
    public void initSubView(int position, ViewStub stub) {
        // The stub is filled once: a second inflate on an already inflated stub would fail inside
        // ViewStub.inflate, and a null stub throws here.
        if (stub != null) {
            stub.setLayoutResource(R.layout.viewstub_videobody);
            View inflate = stub.inflate();
            CircleVideoView videoView = (CircleVideoView) inflate.findViewById(R.id.videoView);
            if (videoView != null) {
                this.videoView = videoView;
            }
        } else {
            throw new IllegalArgumentException("viewStub is null...");
        }
    }
}
