// Stand-in for ChannelView's Channel: a named channel, the group it goes back to and the caller's object.
package com.cheng.channel;

public class Channel {

    private final String channelName;
    int channelBelong;
    private final Object obj;

    public Channel(String channelName, Object obj) {
        this(channelName, -1, obj);
    }

    /** belong: index of the group (0 = my channels) the channel goes back to when removed from my channels. */
    public Channel(String channelName, int channelBelong, Object obj) {
        this.channelName = channelName;
        this.channelBelong = channelBelong;
        this.obj = obj;
    }

    public String getChannelName() {
        return channelName;
    }

    public Object getObj() {
        return obj;
    }

    @Override
    public String toString() {
        return channelName;
    }
}
