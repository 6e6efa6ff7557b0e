package com.quasavan.friendcircle.ui.adapter.viewholder;

import android.view.View;

/**
 * The first version of the feed row; the row is the same as CircleViewHolderV2's.
 */
public abstract class CircleViewHolder extends CircleViewHolderV2 {

    public CircleViewHolder(View itemView, int viewType) {
        super(itemView, viewType);
    }
}
