/*
 * A small popup bar with one white text button per action item, built in code in the constructor
 * from two items, like and comment. The button labels are read from the items each time the popup
 * is shown, so the items in the list at that moment decide them. The number of buttons is fixed at
 * construction, and only the first titleViews.size() items ever get a label. A tap on a button
 * closes the popup, then passes that item and its index to the listener.
 */
package com.quasavan.friendcircle.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quasavan.friendcircle.model.ActionItem;
import com.quasavan.friendcircle.ui.adapter.CircleAdapterV2;

import java.util.ArrayList;
import java.util.List;

/**
 * The two actions of a post (like and comment, or delete and share), shown beside its button.
 */
public class SnsPopupWindow extends PopupWindow {
    private final List<ActionItem> mActionItems = new ArrayList<>();
    /**
     * Matches mActionItems index for index; both get their entries in the same constructor loop.
     */
    private final List<TextView> titleViews = new ArrayList<>();
    private OnItemClickListener mItemClickListener;

    public SnsPopupWindow(Context context) {
        super(context);
        mActionItems.add(new ActionItem(CircleAdapterV2.ActionTitle.AGREE));
        mActionItems.add(new ActionItem(CircleAdapterV2.ActionTitle.DISCUSS));
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(0xFF4C5154);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < mActionItems.size(); i++) {
            final int position = i;
            TextView tv = new TextView(context);
            tv.setTextColor(0xFFFFFFFF);
            tv.setTextSize(14);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(pad * 2, pad, pad * 2, pad);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is dismissed before the listener runs, and the item is looked up
                    // at click time, so it reflects the list as it is then.
                    dismiss();
                    if (mItemClickListener != null) mItemClickListener.onItemClick(mActionItems.get(position), position);
                }
            });
            titleViews.add(tv);
            bar.addView(tv);
        }
        setContentView(bar);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // With focusable and outside-touchable set, a touch outside the popup or the Back key
        // dismisses it; the transparent ColorDrawable gives the window a background.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public List<ActionItem> getmActionItems() {
        return mActionItems;
    }

    public void setmItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * Shows the current titles to the left of the anchor; a second tap closes the popup.
     */
    public void showPopupWindow(View anchor) {
        if (isShowing()) {
            dismiss();
            return;
        }
        for (int i = 0; i < titleViews.size(); i++) titleViews.get(i).setText(mActionItems.get(i).getmTitle());
        View content = getContentView();
        // The bar has not been laid out yet, so it is measured without limits first to get a width
        // and height for the offsets.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // An x offset of minus the bar's width puts the bar's right edge on the anchor's left
        // edge. The y offset lifts the bar from below the anchor until the two centres line up:
        // for a 40 px anchor and a 60 px bar, -(40 + 60) / 2 = -50.
        showAsDropDown(anchor, -content.getMeasuredWidth(), -(anchor.getHeight() + content.getMeasuredHeight()) / 2);
    }

    public interface OnItemClickListener {
        void onItemClick(ActionItem item, int position);
    }
}
