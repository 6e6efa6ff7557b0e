package com.melrovan.edu.utils.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard opens or closes, from how much of the window it hides.
 */
public class KeyboardStatusDetector {

    public static void listen(Activity activity, final OnSoftKeyBoardChangeListener listener) {
        final View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean shown;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int hidden = root.getHeight() - visible.bottom;
                // More than a quarter of the window hidden is taken for the keyboard.
                boolean nowShown = hidden > root.getHeight() / 4;
                if (nowShown != shown) {
                    shown = nowShown;
                    if (shown) listener.keyBoardShow(hidden);
                    else listener.keyBoardHide(hidden);
                }
            }
        });
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
