// Stand-in for the Video++ (JJ) player SDK's OnJjSeekCompleteListener.
package cn.com.video.venvy.param;

public interface OnJjSeekCompleteListener {
    void onJjSeekComplete();
}
