// Stand-in for the Video++ (JJ) player SDK's OnJjBufferStartListener.
package cn.com.video.venvy.param;

public interface OnJjBufferStartListener {
    void onJjBufferStartListener(int what);
}
