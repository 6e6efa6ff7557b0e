// Stand-in for the Video++ (JJ) player SDK's OnJjCompletionListener.
package cn.com.video.venvy.param;

public interface OnJjCompletionListener {
    void onJjCompletion();
}
