// Stand-in for the Video++ (JJ) player SDK's OnJjOutsideLinkClickListener.
package cn.com.video.venvy.param;

public interface OnJjOutsideLinkClickListener {
    void onJjOutsideLinkClick(String url);

    void onJjOutsideLinkClose();
}
