// Stand-in for ChannelView's ViewHolder: holds the view of one channel cell.
package com.cheng.channel;

import android.view.View;

public class ViewHolder {

    public final View itemView;

    public ViewHolder(View itemView) {
        this.itemView = itemView;
    }
}
