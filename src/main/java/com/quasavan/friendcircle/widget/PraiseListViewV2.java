/*
 * Draws the likers as a single line of text: a heart, then the names separated by commas, each
 * name under its own clickable span. The link movement method set in the constructor is what lets
 * those spans receive taps. A tap reports the name's index in the list to the listener.
 */
package com.quasavan.friendcircle.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.quasavan.friendcircle.spannable.SpannableClickable;

import java.util.List;

/**
 * The names of those who liked a post, each one tappable.
 */
public class PraiseListViewV2 extends TextView {
    private OnItemClickListener onItemClickListener;

    public PraiseListViewV2(Context context) {
        this(context, null);
    }

    public PraiseListViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(14);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setDatas(List<String> names) {
        // The heart prefix is written even for an empty list, so a post with no likes still shows
        // "♥ ".
        SpannableStringBuilder builder = new SpannableStringBuilder("♥ ");
        for (int i = 0; i < names.size(); i++) {
            if (i > 0) builder.append(", ");
            final int position = i;
            // Each span starts after the separator, so the comma and space cannot be tapped; a
            // null name gives an empty span.
            int start = builder.length();
            builder.append(names.get(i) == null ? "" : names.get(i));
            builder.setSpan(new SpannableClickable(getContext()) {
                @Override
                public void onClick(View widget) {
                    if (onItemClickListener != null) onItemClickListener.onClick(position);
                }
            }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(builder);
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }
}
