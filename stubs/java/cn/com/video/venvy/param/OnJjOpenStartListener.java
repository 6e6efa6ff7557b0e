// Stand-in for the Video++ (JJ) player SDK's OnJjOpenStartListener.
package cn.com.video.venvy.param;

public interface OnJjOpenStartListener {
    void onJjOpenStart(String url);
}
