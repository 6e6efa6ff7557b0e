// Stand-in for the Video++ (JJ) player SDK's OnJjScreenOnListener.
package cn.com.video.venvy.param;

public interface OnJjScreenOnListener {
    void OnJjScreenOn();
}
