// Stand-in for ChannelView's ChannelListenerAdapter: the channel events, all optional.
package com.cheng.channel.adapter;

import com.cheng.channel.Channel;

import java.util.List;

public abstract class ChannelListenerAdapter {

    /** A channel of my channels was tapped outside edit mode. */
    public void channelItemClick(int position, Channel channel) {
    }

    /** A channel of my channels was tapped in edit mode (and moved back to its group). */
    public void channelEditStateItemClick(int position, Channel channel) {
    }

    public void channelEditFinish(List<Channel> channelList) {
    }

    public void channelEditStart() {
    }
}
