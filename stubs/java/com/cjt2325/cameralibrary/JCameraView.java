// Stand-in for CJT CameraView's JCameraView (a camera device): a back button and a shutter that hands over a blank frame.
package com.cjt2325.cameralibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cjt2325.cameralibrary.listener.ClickListener;
import com.cjt2325.cameralibrary.listener.ErrorListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;

/**
 * Shows no camera preview, unlike the library, which drives the device camera. The shutter hands
 * captureSuccess a black bitmap the size of the view. No video is ever recorded, so recordSuccess
 * and the error listener are never called. onResume and onPause do nothing.
 */
public class JCameraView extends FrameLayout {

    public static final int BUTTON_STATE_ONLY_CAPTURE = 0x101, BUTTON_STATE_ONLY_RECORDER = 0x102, BUTTON_STATE_BOTH = 0x103;
    public static final int MEDIA_QUALITY_MIDDLE = 16 * 100000;

    private JCameraListener cameraListener;
    private ClickListener leftListener, rightListener;
    private ErrorListener errorListener;
    private String saveVideoPath;
    private int features = BUTTON_STATE_BOTH, quality = MEDIA_QUALITY_MIDDLE;

    public JCameraView(Context context) {
        this(context, null);
    }

    public JCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER);
        Button back = new Button(context);
        back.setText("返回");
        back.setOnClickListener(v -> {
            if (leftListener != null) leftListener.onClick();
        });
        Button shutter = new Button(context);
        shutter.setText("拍照");
        shutter.setOnClickListener(v -> capture());
        bar.addView(back);
        bar.addView(shutter);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /** Takes a photo: the frame of this stand-in camera is blank, of the view's size. */
    private void capture() {
        if (cameraListener == null || features == BUTTON_STATE_ONLY_RECORDER) return;
        Bitmap frame = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.BLACK);
        cameraListener.captureSuccess(frame);
    }

    public void setSaveVideoPath(String path) {
        saveVideoPath = path;
    }

    public void setFeatures(int state) {
        features = state;
    }

    public void setMediaQuality(int quality) {
        this.quality = quality;
    }

    public void setErrorLisenter(ErrorListener l) {
        errorListener = l;
    }

    public void setJCameraLisenter(JCameraListener l) {
        cameraListener = l;
    }

    public void setLeftClickListener(ClickListener l) {
        leftListener = l;
    }

    public void setRightClickListener(ClickListener l) {
        rightListener = l;
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
