// Stand-in for the Video++ (JJ) player SDK's JjVideoRelativeLayout: the layer that holds the player.
package cn.com.video.venvy.param;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class JjVideoRelativeLayout extends RelativeLayout {

    public JjVideoRelativeLayout(Context context) {
        super(context);
    }

    public JjVideoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Brings the player layer in front of the other views of root. */
    public void setJjToFront(RelativeLayout root) {
        if (getParent() == root) bringToFront();
    }
}
