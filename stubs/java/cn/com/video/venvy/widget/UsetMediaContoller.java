// Stand-in for the Video++ (JJ) player SDK's media controller bar.
package cn.com.video.venvy.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class UsetMediaContoller extends FrameLayout {

    public UsetMediaContoller(Context context) {
        super(context);
    }

    public void onJjOpenSuccess() {
    }

    public void recycle() {
    }
}
