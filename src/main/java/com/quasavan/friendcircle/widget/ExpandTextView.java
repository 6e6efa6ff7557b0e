/*
 * Keeps the post text in one TextView with a switch line below it, and folds the text to
 * COLLAPSED_LINES until it is expanded. Whether the switch is needed is only known once the text
 * has been laid out, so setText and setExpand both post checkSwitch to run afterwards. A click on
 * the switch flips the state through setExpand and then tells the listener the new state.
 */
package com.quasavan.friendcircle.widget;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasavan.friendcircle.R;

/**
 * Post text that folds to a few lines, with a 全文/收起 switch shown only when the text is longer
 * than that.
 */
public class ExpandTextView extends LinearLayout {
    public static final int COLLAPSED_LINES = 6;
    private final TextView contentText;
    private final TextView textPlus;
    private boolean isExpand;
    private ExpandStatusListener expandStatusListener;

    private final Runnable checkSwitch = new Runnable() {
        @Override
        public void run() {
            Layout layout = contentText.getLayout();
            // A null layout, meaning the text has not been laid out yet, counts as zero lines, and
            // zero lines hides the switch.
            int lines = layout == null ? 0 : layout.getLineCount();
            // The text folds if it runs past six lines or its last shown line is ellipsized.
            // Collapsed, 10 lines show as 6 with an ellipsis on the sixth; expanded, the count of
            // 10 itself exceeds 6, so the 收起 switch stays visible.
            boolean folds = lines > COLLAPSED_LINES || lines > 0 && layout.getEllipsisCount(lines - 1) > 0;
            textPlus.setVisibility(folds ? VISIBLE : GONE);
        }
    };

    public ExpandTextView(Context context) {
        this(context, null);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        contentText = new TextView(context);
        contentText.setTextSize(15);
        contentText.setTextColor(0xFF333333);
        // The end ellipsis is what lets checkSwitch detect cut-off text through getEllipsisCount.
        contentText.setEllipsize(TextUtils.TruncateAt.END);
        // Lets clickable spans in the text, such as the links from UrlUtils, respond to taps.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        textPlus = new TextView(context);
        textPlus.setTextSize(14);
        textPlus.setTextColor(getResources().getColor(R.color.color_8290AF));
        textPlus.setVisibility(GONE);
        textPlus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setExpand(!isExpand);
                if (expandStatusListener != null) expandStatusListener.statusChange(isExpand);
            }
        });
        addView(contentText);
        addView(textPlus);
    }

    /**
     * Leaves the expanded state as it was; the switch's label is only set in setExpand, so setText
     * alone keeps whatever label was set last.
     */
    public void setText(CharSequence content) {
        contentText.setText(content);
        contentText.post(checkSwitch);
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
        // Integer.MAX_VALUE removes the line limit entirely.
        contentText.setMaxLines(expand ? Integer.MAX_VALUE : COLLAPSED_LINES);
        textPlus.setText(expand ? "收起" : "全文");
        contentText.post(checkSwitch);
    }

    public void setExpandStatusListener(ExpandStatusListener listener) {
        expandStatusListener = listener;
    }

    public interface ExpandStatusListener {
        void statusChange(boolean isExpand);
    }
}
