/*
 * Lays out a post's replies as one TextView per reply, stacked vertically, and rebuilds them all
 * on each setDatas call. Each line colours the author's name, and the replied-to name when there
 * is one, then adds ": " and the reply text. A tap on a line reports that reply's index in the
 * list to the listener.
 */
package com.quasavan.friendcircle.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasavan.friendcircle.R;
import com.quasavan.friendcircle.model.CircleItemV2;

import java.util.List;

/**
 * The comments of a post, one line each: "name: text" or "name 回复 name: text".
 */
public class CommentListViewV2 extends LinearLayout {
    private OnItemClickListener onItemClickListener;

    public CommentListViewV2(Context context) {
        this(context, null);
    }

    public CommentListViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setDatas(List<CircleItemV2.Reply> replies) {
        // Old lines are removed first, so a second call replaces the lines instead of adding to
        // them; an empty list leaves the view empty.
        removeAllViews();
        int nameColor = getResources().getColor(R.color.color_8290AF);
        for (int i = 0; i < replies.size(); i++) {
            CircleItemV2.Reply reply = replies.get(i);
            SpannableStringBuilder line = new SpannableStringBuilder();
            appendName(line, reply.getUserName(), nameColor);
            // A null or empty replied-to name gives the plain "name: text" form.
            if (reply.getReplyUserName() != null && !reply.getReplyUserName().isEmpty()) {
                line.append(" 回复 ");
                appendName(line, reply.getReplyUserName(), nameColor);
            }
            // A null content shows as nothing after the colon.
            line.append(": ").append(reply.getContent() == null ? "" : reply.getContent());
            TextView tv = new TextView(getContext());
            tv.setTextSize(14);
            tv.setTextColor(0xFF333333);
            // This padding is in raw pixels, not dp.
            tv.setPadding(0, 4, 0, 4);
            tv.setText(line);
            // The index is copied into a final local so each line's listener keeps its own index.
            final int position = i;
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) onItemClickListener.onItemClick(position);
                }
            });
            addView(tv);
        }
    }

    private static void appendName(SpannableStringBuilder line, String name, int color) {
        // The span covers exactly the name just appended; a null name appends nothing, so its span
        // is empty.
        int start = line.length();
        line.append(name == null ? "" : name);
        line.setSpan(new ForegroundColorSpan(color), start, line.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
