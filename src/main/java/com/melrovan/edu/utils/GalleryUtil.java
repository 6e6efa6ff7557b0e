package com.melrovan.edu.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * 从相册选图
 */
public class GalleryUtil {

    /** The request code the callers' onActivityResult expects for a picked photo. */
    public static final int REQUEST_PICK_PHOTO = 2;

    public static void pickGalleryPhoto(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_PICK_PHOTO);
    }
}
