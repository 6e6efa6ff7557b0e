/*
 * Fetches an image from a URL and decodes it into a Bitmap when call runs, on whichever thread the
 * caller submits it to.
 */
package com.melrovan.edu.noobieUI.fragment.course.exam;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;

/**
 * Downloads the picture of an exam question.
 */
class ThreadGetImage implements Callable<Bitmap> {

    private final String url;

    ThreadGetImage(String url) {
        this.url = url;
    }

    @Override
    public Bitmap call() throws Exception {
        // The stream is closed even when decoding fails; an undecodable image gives null rather
        // than an exception.
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
