/*
 * Builds the chat image folder path under external storage, creates that folder when missing, and
 * reads the picked image's Uri from a gallery result.
 */
package com.melrovan.edu.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * 聊天图片的目录与选图结果
 */
public class PictureUtil {

    public static String getChatImageRootDirectory() {
        return Environment.getExternalStorageDirectory().getPath() + "/Dongle/chatImage";
    }

    public static void mkdirMyChatImageDirectory() {
        File dir = new File(getChatImageRootDirectory());
        // A failed mkdirs is not reported, so callers can't tell from here whether the folder
        // exists.
        if (!dir.exists()) dir.mkdirs();
    }

    /** The picked image of a gallery result. */
    public static Uri getImageUri(Activity activity, Intent data) {
        // A cancelled pick delivers no data, so this returns null.
        return data == null ? null : data.getData();
    }
}
