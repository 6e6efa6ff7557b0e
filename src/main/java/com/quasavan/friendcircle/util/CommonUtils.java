/*
 * Looks up a dimension resource by id and returns it as whole pixels.
 */
package com.quasavan.friendcircle.util;

import android.content.Context;

public class CommonUtils {

    public static int getPixelById(Context context, int id) {

        return context.getResources().getDimensionPixelSize(id);
    }
}
