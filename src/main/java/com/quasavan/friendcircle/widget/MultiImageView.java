package com.quasavan.friendcircle.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The first version of the picture grid; it shows pictures as MultiImageViewV2 does.
 */
public class MultiImageView extends MultiImageViewV2 {

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
