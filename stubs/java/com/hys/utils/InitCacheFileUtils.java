// Stand-in for com.hys.utils.InitCacheFileUtils (helper module of an image-posting demo): creates the image folder.
package com.hys.utils;

import java.io.File;

public class InitCacheFileUtils {

    /** Creates SDPATH/dirName/imgDirName. */
    public static void initImgDir(String dirName, String imgDirName) {
        new File(new SdcardUtils().getSDPATH() + dirName + "/" + imgDirName).mkdirs();
    }
}
