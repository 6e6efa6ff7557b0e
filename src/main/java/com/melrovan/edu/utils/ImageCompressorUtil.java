/*
 * Compresses images with the Compressor library at a caller-chosen quality, returning a new File,
 * its absolute path, or a Bitmap.
 */
package com.melrovan.edu.utils;

import android.content.Context;
import android.graphics.Bitmap;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;

/**
 * 图片压缩工具类
 */

public class ImageCompressorUtil {

    public static File compressToFile(File file, int quality, Context context) throws IOException {
        // A new Compressor is built per call, so a quality setting never carries over to another
        // call. IOException from the library propagates to the caller.
        Compressor compressor = new Compressor(context);
        compressor.setQuality(quality);
        return compressor.compressToFile(file);
    }

    public static String compressFromPath(String path, int quality, Context context) throws IOException {
        File file = new File(path);

        // Returns the path of the compressed output file, not the input path.
        return compressToFile(file, quality, context).getAbsolutePath();
    }

    public static Bitmap compressToBitmap(String path, int quality, Context context) throws IOException {
        Compressor compressor = new Compressor(context);
        compressor.setQuality(quality);

        return compressor.compressToBitmap(new File(path));
    }
}
