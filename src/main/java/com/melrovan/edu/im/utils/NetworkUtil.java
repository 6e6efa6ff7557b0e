/*
 * Forwards the IM module's network check to the app-wide class of the same simple name, which is
 * why that class is written out in full.
 */
package com.melrovan.edu.im.utils;

import android.content.Context;

public class NetworkUtil {

    public static boolean isNetWorkAvalible(Context context) {
        return com.melrovan.edu.utils.NetworkUtil.isNetAvailable(context);
    }
}
