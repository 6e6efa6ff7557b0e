// Stand-in for the Video++ (JJ) player SDK's OnJjBufferCompleteListener.
package cn.com.video.venvy.param;

public interface OnJjBufferCompleteListener {
    void onJjBufferCompleteListener(int what);
}
