// Stand-in for DKPlayer's log helper L.
package com.dueeeke.videoplayer.util;

import android.util.Log;

public class L {

    public static void d(String msg) {
        Log.d("DKPlayer", msg);
    }
}
