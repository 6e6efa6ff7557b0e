/*
 * Holds a feed item whose body is a multi-image grid. initSubView fills the given ViewStub with
 * the image-body layout and keeps the layout's MultiImageView in a public field for binding.
 */
package com.quasavan.friendcircle.ui.adapter.viewholder;

import android.view.View;
import android.view.ViewStub;

import com.quasavan.friendcircle.R;
import com.quasavan.friendcircle.widget.MultiImageView;

/**
 * FriendCircle中使用到的多图显示布局对应的ViewHolder
 */
public class ImageViewHolder extends CircleViewHolder {

    public MultiImageView multiImageView;//要显示的图片内容

    public ImageViewHolder(View itemView) {
        // 这个参数是ViewStub对应的flag
        super(itemView, 2);
    }

    @Override
    public void initSubView(int position, ViewStub stub) {
        // A ViewStub can be inflated only once, so each stub yields one inflated body; a null stub
        // fails right away.
        if (stub != null) {
            stub.setLayoutResource(R.layout.viewstub_imgbody);
            View inflate = stub.inflate();
            MultiImageView multiImageView = (MultiImageView) inflate.findViewById(R.id.multiImagView);
            if (multiImageView != null) {
                this.multiImageView = multiImageView;
            }
        } else {
            throw new IllegalArgumentException("viewStub is null...");
        }
    }
}
