/*
 * Collects the picker's launch settings, starting from camera shown, up to 9 pictures and multi
 * mode, and each setter returns this so calls can be chained. start writes the settings into the
 * Intent extras and launches the picker through the given Fragment, so the result comes back to
 * that Fragment's onActivityResult with the same request code.
 */
package com.quasavan.friendcircle.util;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * Opens the image picker for a result delivered to a framework Fragment; the chosen paths come
 * back under "select_result".
 */
public class MultiImageSelectorV2 {
    private boolean showCamera = true;
    private int count = 9;
    private int mode = MultiImageSelectorActivity.MODE_MULTI;

    public static MultiImageSelectorV2 create() {
        return new MultiImageSelectorV2();
    }

    public MultiImageSelectorV2 showCamera(boolean show) {
        showCamera = show;
        return this;
    }

    public MultiImageSelectorV2 count(int count) {
        this.count = count;
        return this;
    }

    /**
     * The only mode setter; mode is already multi from the start.
     */
    public MultiImageSelectorV2 multi() {
        mode = MultiImageSelectorActivity.MODE_MULTI;
        return this;
    }

    public void start(Context context, Fragment fragment, int requestCode) {
        Intent intent = new Intent(context, MultiImageSelectorActivity.class);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, showCamera);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, count);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, mode);
        // Launched through the Fragment, not through the context's activity.
        fragment.startActivityForResult(intent, requestCode);
    }
}
