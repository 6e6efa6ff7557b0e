/*
 * Sets up the Universal-Image-Loader singleton once and builds DisplayImageOptions variants that
 * share one cached base from cachedOptions(). initImageLoader must run before the loader displays
 * anything. Each public options method starts from a fresh builder, so settings added for one
 * variant never leak into another.
 */
package com.melrovan.edu.im.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.melrovan.edu.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * The app's Universal-Image-Loader and its display options; initImageLoader runs at start.
 */
public class ImageLoaderUtil {

    public static void initImageLoader(Context context) {
        // Uses the application context and three loading threads;
        // denyCacheImageMultipleSizesInMemory keeps only one decoded size of each url in the
        // memory cache.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                .threadPoolSize(3)
                .denyCacheImageMultipleSizesInMemory()
                .build();
        ImageLoader.getInstance().init(config);
    }

    public static ImageLoader getImageLoaderInstance() {
        return ImageLoader.getInstance();
    }

    /**
     * Caches in memory and on disk, applies EXIF rotation, and decodes as RGB_565, which uses 2
     * bytes per pixel against 4 for ARGB_8888 and has no alpha.
     */
    private static DisplayImageOptions.Builder cachedOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
    }

    /**
     * The shared base alone, with no placeholder and no rounding.
     */
    public static DisplayImageOptions getContactIconDisplayOption() {
        return cachedOptions().build();
    }

    /**
     * Rounded corners of cornerPx pixels, with the default image for an empty url and on failure.
     */
    public static DisplayImageOptions getMelrovanIconDisplayOption(int cornerPx) {
        return cachedOptions()
                .showImageForEmptyUri(R.drawable.im_skin_icon_imageload_default)
                .showImageOnFail(R.drawable.im_skin_icon_imageload_default)
                .displayer(new RoundedBitmapDisplayer(cornerPx))
                .build();
    }

    /**
     * Rounded corners of cornerDp dp, with defaultResId shown while loading, on failure and for an
     * empty url.
     */
    public static DisplayImageOptions roundCenterCropOption(float cornerDp, int defaultResId) {
        // Resources.getSystem() supplies the display metrics without a context; for example, 4 dp
        // at a density of 2.75 gives 11 px.
        int cornerPx = Math.round(Resources.getSystem().getDisplayMetrics().density * cornerDp);
        return cachedOptions()
                .showImageOnLoading(defaultResId)
                .showImageForEmptyUri(defaultResId)
                .showImageOnFail(defaultResId)
                .displayer(new RoundedBitmapDisplayer(cornerPx))
                .build();
    }
}
