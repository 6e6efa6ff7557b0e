package com.melrovan.edu.im.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.melrovan.edu.im.ui.helper.Emoparser;

import java.util.Map;

/**
 * A grid of the big emoticons, each sent as a message of its own.
 */
public class YayaEmoGridView extends EmoGridView {

    public YayaEmoGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Map<String, Integer> emoticons() {
        return Emoparser.YAYA;
    }

    @Override
    protected int pictureDp() {
        return 64;
    }
}
