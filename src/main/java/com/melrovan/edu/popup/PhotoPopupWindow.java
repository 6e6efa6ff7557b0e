/*
 * A bottom-sheet style chooser for a photo source. It inflates the popup layout full width and
 * wraps it, and wires the album and camera rows to the caller's listeners. The cancel row only
 * closes the popup.
 */
package com.melrovan.edu.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.melrovan.edu.R;

/**
 * 选择图片来源：相册 / 拍照 / 取消
 */
public class PhotoPopupWindow extends PopupWindow {

    public PhotoPopupWindow(Activity activity, View.OnClickListener albumListener, View.OnClickListener cameraListener) {
        // Inflated with no parent, so the layout root's own size attributes are dropped and the
        // width and height given here apply. The last argument makes the popup focusable.
        super(LayoutInflater.from(activity).inflate(R.layout.popup_photo, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = getContentView();
        // The album and camera listeners don't close the popup themselves, so it stays open unless
        // the caller dismisses it.
        view.findViewById(R.id.photo_album).setOnClickListener(albumListener);
        view.findViewById(R.id.photo_camera).setOnClickListener(cameraListener);
        view.findViewById(R.id.photo_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // A transparent background, with outside touches allowed, lets a tap outside the popup
        // dismiss it.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
    }
}
