// Stand-in for the Video++ (JJ) player SDK's OnJjOpenSuccessListener.
package cn.com.video.venvy.param;

public interface OnJjOpenSuccessListener {
    void onJjOpenSuccess();
}
