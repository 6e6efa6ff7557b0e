// Stand-in for com.hys.utils.SdcardUtils (helper module of an image-posting demo): external storage root.
package com.hys.utils;

import android.os.Environment;

public class SdcardUtils {

    /** The external storage root, ending with a separator. */
    public String getSDPATH() {
        return Environment.getExternalStorageDirectory().getPath() + "/";
    }
}
