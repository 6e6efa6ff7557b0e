// Stand-in for ChannelView (chengzhicao): groups of channels; channels move between "my channels" and their own group.
package com.cheng.channel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cheng.channel.adapter.BaseStyleAdapter;
import com.cheng.channel.adapter.ChannelListenerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Rebuilds every title row and four-column grid from scratch on each change. The first group is my
 * channels: outside edit mode a tap calls channelItemClick, and a long press enters edit mode. In
 * edit mode, a tap on a cell at or past the fixed count moves it to the group in channelBelong, or
 * to group 1 when that index is out of range. A tap in any other group appends that channel to my
 * channels. isChange compares my channels by element identity with the copy taken in
 * setStyleAdapter, since Channel keeps Object.equals.
 */
public class ChannelView extends ScrollView {

    private final LinearLayout content;
    private final List<String> titles = new ArrayList<>();
    private final List<List<Channel>> plates = new ArrayList<>();
    private List<Channel> initialMy = new ArrayList<>();
    private BaseStyleAdapter<ViewHolder> adapter;
    private ChannelListenerAdapter listener;
    private boolean editing, titleBold;
    private int titleColor = Color.BLACK, fixedCount;
    private String subTitle = "", otherSubTitle = "";

    public ChannelView(Context context) {
        this(context, null);
    }

    public ChannelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setPlatesTitleBold(boolean bold) {
        titleBold = bold;
        render();
    }

    public void setPlatesTitleColor(int color) {
        titleColor = color;
        render();
    }

    public void setSubTitleName(String name) {
        subTitle = name;
        render();
    }

    public void setOtherSubTitleName(String name) {
        otherSubTitle = name;
        render();
    }

    /** The first count channels of my channels stay in place. */
    public void setChannelFixedCount(int count) {
        fixedCount = count;
        render();
    }

    public void setOnChannelListener(ChannelListenerAdapter listener) {
        this.listener = listener;
    }

    @SuppressWarnings("unchecked")
    public void setStyleAdapter(BaseStyleAdapter<? extends ViewHolder> styleAdapter) {
        adapter = (BaseStyleAdapter<ViewHolder>) styleAdapter;
        titles.clear();
        plates.clear();
        for (Map.Entry<String, List<Channel>> e : adapter.getChannelData().entrySet()) {
            List<Channel> list = e.getValue() == null ? new ArrayList<>() : new ArrayList<>(e.getValue());
            if (!plates.isEmpty()) {
                for (Channel c : list) if (c.channelBelong < 0) c.channelBelong = plates.size();
            }
            titles.add(e.getKey());
            plates.add(list);
        }
        if (plates.isEmpty()) {
            titles.add("");
            plates.add(new ArrayList<>());
        }
        initialMy = new ArrayList<>(plates.get(0));
        render();
    }

    public List<Channel> getMyChannel() {
        return plates.isEmpty() ? new ArrayList<>() : plates.get(0);
    }

    public List<List<Channel>> getOtherChannel() {
        return plates.size() < 2 ? new ArrayList<>() : plates.subList(1, plates.size());
    }

    /** Whether my channels differ from the ones given, in content or order. */
    public boolean isChange() {
        return !getMyChannel().equals(initialMy);
    }

    private void clickMine(int position, Channel channel) {
        if (!editing) {
            if (listener != null) listener.channelItemClick(position, channel);
            return;
        }
        if (position >= fixedCount && plates.size() > 1) {
            int to = channel.channelBelong > 0 && channel.channelBelong < plates.size() ? channel.channelBelong : 1;
            plates.get(0).remove(position);
            plates.get(to).add(channel);
            render();
        }
        if (listener != null) listener.channelEditStateItemClick(position, channel);
    }

    private void setEditing(boolean edit) {
        if (editing == edit) return;
        editing = edit;
        render();
        if (listener != null) {
            if (edit) listener.channelEditStart();
            else listener.channelEditFinish(getMyChannel());
        }
    }

    private void render() {
        content.removeAllViews();
        if (adapter == null) return;
        int pad = dp(8);
        for (int p = 0; p < plates.size(); p++) {
            LinearLayout row = new LinearLayout(getContext());
            row.setPadding(pad, pad, pad, pad);
            TextView title = text(titles.get(p), 16);
            title.setTextColor(titleColor);
            title.setTypeface(null, titleBold ? Typeface.BOLD : Typeface.NORMAL);
            row.addView(title);
            TextView sub = text(p == 0 ? subTitle : otherSubTitle, 12);
            sub.setPadding(pad, 0, 0, 0);
            row.addView(sub, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            if (p == 0) {
                TextView edit = text(editing ? "完成" : "编辑", 14);
                edit.setOnClickListener(v -> setEditing(!editing));
                row.addView(edit);
            }
            content.addView(row);
            GridLayout grid = new GridLayout(getContext());
            grid.setColumnCount(4);
            List<Channel> plate = plates.get(p);
            for (int i = 0; i < plate.size(); i++) {
                final Channel channel = plate.get(i);
                final int position = i;
                ViewHolder holder = adapter.createStyleView(grid, channel.getChannelName());
                if (p > 0) {
                    adapter.setNormalStyle(holder);
                    holder.itemView.setOnClickListener(v -> {
                        plate.remove(channel);
                        plates.get(0).add(channel);
                        render();
                    });
                } else {
                    if (i < fixedCount) adapter.setFixedStyle(holder);
                    else if (editing) adapter.setEditStyle(holder);
                    else adapter.setNormalStyle(holder);
                    holder.itemView.setOnClickListener(v -> clickMine(position, channel));
                    holder.itemView.setOnLongClickListener(v -> {
                        setEditing(true);
                        return true;
                    });
                }
                GridLayout.LayoutParams lp = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                        GridLayout.spec(GridLayout.UNDEFINED, 1f));
                lp.width = 0;
                lp.setMargins(pad / 2, pad / 2, pad / 2, pad / 2);
                grid.addView(holder.itemView, lp);
            }
            content.addView(grid);
        }
    }

    private TextView text(String s, int sp) {
        TextView tv = new TextView(getContext());
        tv.setText(s);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return tv;
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
