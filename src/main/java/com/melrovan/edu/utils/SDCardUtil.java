/*
 * Turns a content or file Uri into a file system path.
 */
package com.melrovan.edu.utils;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 存储路径工具
 */
public class SDCardUtil {

    /** The local file path of a file:// or media content:// Uri, or null. */
    public static String getFilePathByUri(Activity activity, Uri uri) {
        if (uri == null) return null;
        // A file Uri already holds the path, so no query is needed.
        if ("file".equals(uri.getScheme())) return uri.getPath();
        String[] projection = {MediaStore.Images.Media.DATA};
        // try-with-resources closes the cursor and allows a null one. Null is returned when no row
        // comes back, or on a logged RuntimeException such as a denied permission.
        try (Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) return cursor.getString(0);
        } catch (RuntimeException e) {
            LogUtil.e("SDCardUtil", "#getFilePathByUri " + e);
        }
        return null;
    }
}
