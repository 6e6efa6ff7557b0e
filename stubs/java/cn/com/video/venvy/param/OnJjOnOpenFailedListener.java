// Stand-in for the Video++ (JJ) player SDK's OnJjOnOpenFailedListener.
package cn.com.video.venvy.param;

public interface OnJjOnOpenFailedListener {
    boolean onJjOpenFailed(int what, int extra);
}
