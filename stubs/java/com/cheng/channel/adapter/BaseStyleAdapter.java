// Stand-in for ChannelView's BaseStyleAdapter: supplies the channel data and styles each cell.
package com.cheng.channel.adapter;

import android.view.ViewGroup;

import com.cheng.channel.Channel;
import com.cheng.channel.ViewHolder;

import java.util.LinkedHashMap;
import java.util.List;

public abstract class BaseStyleAdapter<VH extends ViewHolder> {

    public abstract VH createStyleView(ViewGroup parent, String channelName);

    /** Group title to channels; the first group is "my channels". A null list is an empty group. */
    public abstract LinkedHashMap<String, List<Channel>> getChannelData();

    public void setNormalStyle(VH viewHolder) {
    }

    public void setFixedStyle(VH viewHolder) {
    }

    public void setFocusedStyle(VH viewHolder) {
    }

    public void setEditStyle(VH viewHolder) {
    }
}
