/*
 * Wraps Glide to load an image from a URL or a resource id into an ImageView, optionally with
 * placeholder and error drawables and a circle or rounded-corner transform. The loadImageType
 * overloads use GlideCircleTransform for LOAD_CICLE and GlideRoundTransform with argument 10 for
 * LOAD_ROUND. Any other value starts no load, leaving the view as it was.
 */
package com.melrovan.edu.utils;

import android.content.Context;
import android.widget.ImageView;

import com.melrovan.edu.utils.glidetransform.GlideCircleTransform;
import com.melrovan.edu.utils.glidetransform.GlideRoundTransform;
import com.bumptech.glide.Glide;

/**
 * 图片加载工具类
 */

public class GlideUtil {
    /**
     * Values for the loadImageType parameter. Only these two values make the typed overloads start
     * a load.
     */
    public static final int LOAD_CICLE = 0;
    public static final int LOAD_ROUND = 1;


    public static void Loader(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void Loader(Context context, String url, int errorResId, int placeholderId, ImageView imageView) {
        // errorResId comes before placeholderId in the parameter list, but the placeholder is
        // applied first. Swapping the two at a call site shows the wrong drawable.
        Glide.with(context).load(url).placeholder(placeholderId).error(errorResId).into(imageView);
    }
    public static void Loader(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).into(imageView);
    }

    public static void Loader(Context context, String url, int errorResId, int placeholderId,
                              ImageView imageView, int loadImageType) {
        // Each branch creates a new transform object per call, bound to the given context.
        if (loadImageType == LOAD_CICLE) {
            Glide.with(context).load(url).placeholder(placeholderId).error(errorResId)
                    .transform(new GlideCircleTransform(context)).into(imageView);
        } else if (LOAD_ROUND == loadImageType) {
            Glide.with(context).load(url).placeholder(placeholderId).error(errorResId)
                    .transform(new GlideRoundTransform(context, 10)).into(imageView);
        }
    }

    public static void Loader(Context context,  int resId, ImageView imageView, int loadImageType) {
        if (loadImageType == LOAD_CICLE) {
            Glide.with(context).load(resId).transform(new GlideCircleTransform(context)).into(imageView);
        } else if (LOAD_ROUND == loadImageType) {
            Glide.with(context).load(resId).transform(new GlideRoundTransform(context, 10)).into(imageView);
        }
    }

    public static void Loader(Context context, String url, ImageView imageView, int loadImageType) {
        if (loadImageType == LOAD_CICLE) {
            Glide.with(context).load(url).transform(new GlideCircleTransform(context)).into(imageView);
        } else if (LOAD_ROUND == loadImageType) {
            Glide.with(context).load(url).transform(new GlideRoundTransform(context, 10)).into(imageView);
        }
    }

    /**
     * The placeholder id comes before the url here, unlike the other overloads, and no error
     * drawable is set.
     */
    public static void Loader(Context context, int placeHolderResId, String url, ImageView imageView, int loadImageType) {
        if (loadImageType == LOAD_CICLE) {
            Glide.with(context).load(url).placeholder(placeHolderResId).transform(new GlideCircleTransform(context)).into(imageView);
        } else if (LOAD_ROUND == loadImageType) {
            Glide.with(context).load(url).placeholder(placeHolderResId).transform(new GlideRoundTransform(context, 10)).into(imageView);
        }
    }

}
