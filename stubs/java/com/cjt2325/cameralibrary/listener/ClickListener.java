// Stand-in for CJT CameraView's ClickListener (its side buttons).
package com.cjt2325.cameralibrary.listener;

public interface ClickListener {
    void onClick();
}
