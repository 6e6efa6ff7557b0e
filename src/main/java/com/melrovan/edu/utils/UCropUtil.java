/*
 * Opens the uCrop screen on a picture. The crop goes to a new file in the app's cache folder,
 * saved as a JPEG at quality 90 and at most 1080 by 1080 pixels.
 */
package com.melrovan.edu.utils;

import android.app.Activity;
import android.net.Uri;

import com.yalantis.ucrop.UCrop;

import java.io.File;

/**
 * 裁剪图片，结果回到 onActivityResult 的 UCrop.REQUEST_CROP
 */
public class UCropUtil {

    public static void initUCrop(Uri source, Activity activity) {
        // The timestamp gives each crop started in a different millisecond its own file.
        Uri destination = Uri.fromFile(new File(activity.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg"));
        UCrop.Options options = new UCrop.Options();
        options.setCompressionQuality(90);
        UCrop.of(source, destination).withMaxResultSize(1080, 1080).withOptions(options).start(activity);
    }
}
