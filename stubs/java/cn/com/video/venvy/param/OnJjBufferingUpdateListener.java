// Stand-in for the Video++ (JJ) player SDK's OnJjBufferingUpdateListener.
package cn.com.video.venvy.param;

public interface OnJjBufferingUpdateListener {
    void onJjBufferingUpdate(int percent);
}
