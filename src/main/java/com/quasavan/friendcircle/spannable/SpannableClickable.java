/*
 * Base for clickable text spans drawn in one fixed link colour with no underline or shadow;
 * subclasses supply the click handling through onClick.
 */
package com.quasavan.friendcircle.spannable;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.quasavan.friendcircle.R;

public abstract class SpannableClickable extends ClickableSpan implements View.OnClickListener {
    private int DEFAULT_COLOR_ID = R.color.color_8290AF;
    private int textColor;

    public SpannableClickable(Context context) {
        textColor = context.getResources().getColor(DEFAULT_COLOR_ID);
    }

    /**
     * Takes an already resolved colour int, not a resource id.
     */
    public SpannableClickable(int textColor) {
        this.textColor = textColor;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(textColor);
        ds.setUnderlineText(false);    //去掉下划线
        ds.clearShadowLayer();
    }

}
